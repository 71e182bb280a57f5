package com.obbenor.hadrian.client;

import com.obbenor.component.common.logging.Logger;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

/**
 * Reads the External Data file for ExternalDataImport: comma-separated, the first row names the
 * attributes (CN, userAccountControl, loginCredentials or any LDAP attribute) and each later row
 * is one user.
 */
public class InputFileHandler {

    private static Logger log = Logger.Factory.getLogger(InputFileHandler.class);

    public InputFileHandler(){
    }

    /**
     * Cells are trimmed, an empty cell adds no key and blank lines are skipped. A header
     * "CN,userAccountControl" and a row "bob,yes" give {CN=bob, userAccountControl=yes}.
     *
     * @param path the input file
     * @return one LinkedHashMap per row in column order; the rows read so far when reading fails.
     */
    public Vector handleInput(String path) {
        Vector rows = new Vector();
        String[] names = null;
        try (BufferedReader in = new BufferedReader(new FileReader(path))) {
            String line;
            while ((line = in.readLine()) != null) {
                if (line.trim().length() == 0)
                    continue;
                String[] cells = line.split(",", -1);
                if (names == null) {
                    names = cells;
                    continue;
                }
                Map row = new LinkedHashMap();
                for (int i = 0; i < cells.length && i < names.length; i++) {
                    if (cells[i].trim().length() > 0)
                        row.put(names[i].trim(), cells[i].trim());
                }
                rows.add(row);
            }
        } catch (IOException ex) {
            log.error("Reading " + path + " failed: " + ex);
        }
        return rows;
    }
}

package com.obbenor.hadrian.client;

import com.obbenor.component.common.logging.Logger;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

/**
 * Reads the free-format data file for FreeFormatDataImport: one user per line as comma-separated
 * name=value pairs in any order, names cn, email, lastName and password.
 */
public class FreeFormatInputFileHandler {

    private static Logger log = Logger.Factory.getLogger(FreeFormatInputFileHandler.class);

    public FreeFormatInputFileHandler(){
    }

    /**
     * A pair is split at its first '='; names and values are trimmed. A pair without '=' or with
     * an empty value adds no key, and blank lines are skipped. "cn=bob, lastName=Smith" gives
     * {cn=bob, lastName=Smith}.
     *
     * @param path the input file
     * @return one LinkedHashMap per line; the lines read so far when reading fails.
     */
    public Vector handleInput(String path) {
        Vector users = new Vector();
        try (BufferedReader in = new BufferedReader(new FileReader(path))) {
            String line;
            while ((line = in.readLine()) != null) {
                if (line.trim().length() == 0)
                    continue;
                Map user = new LinkedHashMap();
                String[] pairs = line.split(",");
                for (int i = 0; i < pairs.length; i++) {
                    int eq = pairs[i].indexOf('=');
                    if (eq > 0 && pairs[i].substring(eq + 1).trim().length() > 0)
                        user.put(pairs[i].substring(0, eq).trim(), pairs[i].substring(eq + 1).trim());
                }
                users.add(user);
            }
        } catch (IOException ex) {
            log.error("Reading " + path + " failed: " + ex);
        }
        return users;
    }
}

package com.obbenor.hadrian.client;

import com.obbenor.component.common.logging.Logger;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Vector;

/**
 * Reads the line-format data file for LineFormatDataImport: one user name per line.
 */
public class LineFormatInputFileHandler {

    private static Logger log = Logger.Factory.getLogger(LineFormatInputFileHandler.class);

    public LineFormatInputFileHandler(){
    }

    /**
     * Names are trimmed and blank lines are skipped.
     *
     * @param path the input file
     * @return the names as Strings; the names read so far when reading fails.
     */
    public Vector handleInput(String path) {
        Vector names = new Vector();
        try (BufferedReader in = new BufferedReader(new FileReader(path))) {
            String line;
            while ((line = in.readLine()) != null) {
                if (line.trim().length() > 0)
                    names.add(line.trim());
            }
        } catch (IOException ex) {
            log.error("Reading " + path + " failed: " + ex);
        }
        return names;
    }
}

package com.obbenor.hadrian.common.net;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;

/**
 *
 * A special ClassLoader which does a URLClassLoader for a specific directory.
 * The jars and zips in the directory provided in the constructor are added to
 * the ClassPath.
 *
 * Example: This will load a class from the directory "classes" and the jars
 * and zips inside it.
 *
 * Class cls = DirClassLoader.loadClass( "classes", className );
 *
 *
 */
public class DirClassLoader extends URLClassLoader {
    private File dir;

    /**
     * Matching is by case-sensitive suffix only, so "LIB.JAR" is skipped. Only the top level of
     * the directory is listed, not subdirectories.
     */
    public static class LibFileFilter implements FileFilter {
        @Override
        public boolean accept(File pathname) {
            String name = pathname.getName();
            return name.endsWith(".jar") || name.endsWith(".zip");
        }
    }

    private static FileFilter libFileFilter = new LibFileFilter();

    /**
     * Constructs a URLClassLoader for the given dir. The path in dir will be
     * added to the class loader so that classes can be loaded from there. All
     * jars and zips in dir will also be added.
     *
     * @param dir
     *            the directory to use for this class loader.
     *
     * @throws IOException
     *             If the specified directory is not valid.
     */
    public DirClassLoader(String dir) throws IOException {
        this(new File(dir));
    }

    /**
     * Constructs a URLClassLoader for the given dir. The path in dir will be
     * added to the class loader so that classes can be loaded from there. All
     * jars and zips in dir will also be added.
     *
     * @param dir
     *            the directory to use for this class loader.
     *
     * @throws IOException
     *             If the specified directory is not valid.
     */
    public DirClassLoader(File dir) throws IOException {
        // The loader starts with no URLs, and setDir() adds them all. The parent is the system
        // class loader, so classes visible there are found first.
        super(new URL[0]);
        setDir(dir);
    }

    /**
     * Set the directory for this class loader and add it and its jars and
     * zips to the class path.
     */
    public void setDir(String dir) throws IOException {
        setDir(new File(dir));
    }

    /**
     * Set the directory for this class loader and add it and its jars and
     * zips to the class path.
     */
    public void setDir(File dir) throws IOException {
        // Calling setDir() again adds more URLs. A URLClassLoader cannot drop entries, so earlier
        // directories stay searchable.
        this.dir = dir;
        // The directory is added before its jars, so its loose classes are searched before theirs.
        addURL(dir.toURL());
        File[] libs = dir.listFiles(libFileFilter);
        // listFiles() returns null when the path does not exist, is not a directory, or cannot be
        // read.
        if (libs == null) {
            throw new IOException("Directory not found: " + dir.getCanonicalPath());
        }
        for (int i = 0; i < libs.length; ++i) {
            addURL(libs[i].toURL());
        }
    }

    /**
     * Get the directory this class loader is looking at.
     *
     * @return the directory this class loader is looking at.
     *
     */
    public File getDir() {
        return dir;
    }

    /**
     * Convenience method to load the class with the given name from the given
     * directory.
     *
     * @throws ClassNotFoundException
     *             if the class could not be found.
     */
    public static Class loadClass(String dir, String className)
            throws ClassNotFoundException, IOException {
        // Each call builds a new loader. Classes loaded through separate calls come from separate
        // loaders.
        DirClassLoader loader = new DirClassLoader(dir);
        return loader.loadClass(className);
    }

}

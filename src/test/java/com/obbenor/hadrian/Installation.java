package com.obbenor.hadrian;

import com.obbenor.hadrian.security.KeyMaster;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.security.SecureRandom;
import java.util.stream.Stream;

import stubs.server.StandInServer;

/**
 * A copy of the repository's bin/ and conf/ in a temporary folder, with its key stores made by
 * bin/make-keystores and a system key file for passphrase "changeit", served by an in-process
 * server stand-in on free loopback ports.
 */
public class Installation {

	public final File root;
	public final File bin;
	public final File conf;
	public final StandInServer server;

	public Installation(File root) throws Exception {
		this.root = root;
		bin = new File(root, "bin");
		conf = new File(root, "conf");
		for (String dir : new String[] {"bin", "conf"}) {
			Path from = new File(dir).toPath();
			try (Stream<Path> files = Files.walk(from)) {
				for (Path p : (Iterable<Path>) files::iterator) {
					Path to = root.toPath().resolve(dir).resolve(from.relativize(p).toString());
					if (Files.isDirectory(p)) {
						Files.createDirectories(to);
					} else if (p.toString().endsWith(".xml") || p.getFileName().toString().equals("make-keystores")) {
						Files.copy(p, to, StandardCopyOption.REPLACE_EXISTING);
					}
				}
			}
		}
		ProcessBuilder pb = new ProcessBuilder("bash", new File(bin, "make-keystores").getPath()).redirectErrorStream(true);
		pb.environment().put("PATH", System.getProperty("java.home") + "/bin:" + System.getenv("PATH"));
		Process p = pb.start();
		p.getInputStream().transferTo(OutputStream.nullOutputStream());
		if (p.waitFor() != 0) {
			throw new IllegalStateException("make-keystores failed");
		}
		byte[] key = new byte[16];
		new SecureRandom().nextBytes(key);
		KeyMaster.writeKeyFile("changeit".toCharArray(), new File(conf, "system/idmb2.enc").getPath(), key);
		server = new StandInServer(0, 0, 0, conf);
		server.start();
	}

	/** Points the accepter file at the stand-in's port. */
	public void accepter(String file, boolean enabled, int port) throws Exception {
		Files.writeString(new File(conf, "accepter/" + file).toPath(), "<accepterDef>\n<enabled>" + enabled
				+ "</enabled>\n<ipAddress>127.0.0.1</ipAddress>\n<port>" + port + "</port>\n</accepterDef>\n");
	}
}

/*
 * Runs a command-line client that parses options into static fields, then builds one Cli instance
 * whose init bootstraps the server with a passphrase on a separate port, opens the main connection
 * (with SSL when asked), logs in, and optionally shuts the server down. execRequests then reads
 * commands from stdin; each names a request file that doRequest reads and sends, either as raw XML
 * or as an unmarshalled Request, and whose response it prints and saves. A command with -i instead
 * starts CliWorker threads, each with its own connection and login, that repeat requests and log
 * to the shared responseWriter. All configuration is static and must be set by main before a Cli
 * or worker is built.
 */
package com.obbenor.hadrian.client;

import com.obbenor.component.common.util.FileUtil;
import com.obbenor.hadrian.api.Request;
import com.obbenor.hadrian.api.remoteproxy.HadrianServer;
import com.obbenor.hadrian.api.remoteproxy.ProxyConfiger;
import com.obbenor.hadrian.common.i18n.ApplicationMessages;
import com.obbenor.hadrian.common.net.ClientConnectionException;
import com.obbenor.hadrian.common.net.ConnectParams;
import com.obbenor.hadrian.common.net.ConnectionException;
import com.obbenor.hadrian.common.net.SslInfo;
import com.obbenor.hadrian.common.util.HadrianUtil;
import com.obbenor.security.provider.SecurityProperties;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.GnuParser;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;

/**
 * Class Cli This is a simple Command Line Interface into IDMB. It takes command
 * line args to set the host and port of the IDMB server. It allows users to
 * input filenames of their Requests(one per line). It dumps the
 * responses to the filename specified on the command-line (or to stdout, if
 * left unspecified). <br/>
 *
 */
public class Cli {
	/**
	 * Defaults used when the matching option is absent; main overwrites them in the order options
	 * are parsed, before any connection is made.
	 */
	private static String host = "localhost";
	private static int port = 61365;
	/**
	 * Port for the short bootstrap connection that carries only the passphrase request; request
	 * traffic goes to port instead.
	 */
	private static int passphrasePort = 61367;
	private static String passphrase = "changeit";
	/**
	 * Set by -s; when true each connection gets an SslInfo and, unless -p was given, main moves
	 * port to 61366.
	 */
	private static boolean isSecureConnection = false;
	/**
	 * Set by -r and read only by CliWorker.run: true means one login per worker reused for all its
	 * runs, false means a fresh bootstrap, connection and login before every run.
	 */
	private static boolean isPersistentConnection = false;
	/**
	 * True sends the request file text as is; -a makes it false so the text is unmarshalled into a
	 * Request object first.
	 */
	private static boolean xmlRequests = true;
	private static boolean quiet = false;
	/**
	 * Target of FileUtil.writeToFile for responses from the main connection; worker output goes
	 * through responseWriter on the same file instead.
	 */
	private static File responseFile = null;
	/**
	 * When set, prefixed to every request and list file name; main only accepts a path that
	 * exists.
	 */
	private static String baseDir = null;
	private static String userId = "anon";
	private static String password = "anon";
	private static boolean onlyBootstrap = false;
	private static boolean shutdown = false;
	private static String keystorePwd = null;
	private static String truststorePwd = null;
	/**
	 * Copy of the raw arguments handed to each CliWorker; the workers pass it on but read their
	 * settings from the static fields.
	 */
	private static String[] mainArgs						=	null;
	/**
	 * Appending writer opened by -f and shared by every worker thread; null when -f is absent,
	 * which turns off all worker logging to file.
	 */
	private static PrintWriter responseWriter;
		private static final String TIMESTAMP_FORMAT_PATTERN = "yyyy-MM-dd hh:mm:ss a";
		/**
		 * ThreadLocal because SimpleDateFormat keeps mutable state, so each worker thread formats
		 * with its own instance. hh with a gives a 12-hour clock plus an AM/PM marker.
		 */
		private static final ThreadLocal<SimpleDateFormat> sdf = ThreadLocal.withInitial(() -> new SimpleDateFormat(TIMESTAMP_FORMAT_PATTERN));
	
	/**
	 * Product abbreviation read from the message bundle when the class loads and used only inside
	 * printed text.
	 */
	private static String productEaNameShortAbbr = ApplicationMessages.getString("app.prop.product.ea.name.short.abbr");

    /**
     * Reader on stdin created in init; execRequests reads one command per line from it.
     */
    BufferedReader rdr;

    /**
     * Connection used by the main thread; doBootPassphrase fills it with a short-lived bootstrap
     * connection and init then replaces it with the request connection.
     */
    HadrianServer server;

	/**
	 * main()
	 * 
	 * @param args
	 *            command line parameters encapsulated in a string array
	 */
	public static void main(String[] args) {
		printCopyright();		
		System.setProperty("hadrian.client", "true");		
		SecurityProperties.load(false);
		// Options with a true third argument take a value; the others are plain switches turned
		// into booleans below.
		Options options = new Options();
		Option o = new Option("b", null, true, "Bootstrap-port");
		options.addOption(o);
		o = new Option("h", "host", true, "Host");
		options.addOption(o);
		o = new Option("p", "port", true, "Port");
		options.addOption(o);
		o = new Option("k", "passphrase", true, "Passphrase");
		options.addOption(o);
		o = new Option("a", null, false, "Use API instead of XML Request");
		options.addOption(o);
		o = new Option("s", null, false, "Secure connection");
		options.addOption(o);
		o = new Option("r", "persistent", false, "Persistent Socket");
		options.addOption(o);
		o = new Option("q", "quiet", false, "None verbose");
		options.addOption(o);
		o = new Option("o", null, false, "Only bootstrap");
		options.addOption(o);
		o = new Option("t", "shutdown", false, "Shutdown");
		options.addOption(o);
		o = new Option("f", null, true, "Response file");
		options.addOption(o);
		o = new Option("d", null, true, "Base directory");
		options.addOption(o);
		o = new Option("u", "userid", true, "User ID");
		options.addOption(o);
		o = new Option("c", "password", true, "Password");
		options.addOption(o);
		o = new Option("y", null, true, "KeyStore Password");
		options.addOption(o);
		o = new Option("z", null, true, "TrustStore Password");
		options.addOption(o);
		o = new Option("?", "?", false, "Help");
		options.addOption(o);
		
		CommandLineParser parser = new GnuParser();
		CommandLine cmd = null;
		String arg = null;
		boolean securePort = false;
		try {
			// GnuParser fills the CommandLine; an unknown option or a missing value ends in
			// ParseException and exit -1 below.
			cmd = parser.parse(options, args);
			Option[] poptions = cmd.getOptions();
			if (poptions != null) {
				// Options are applied in the order parsed, so a repeated option such as -h leaves
				// its last value.
				for (int ii = 0; ii < poptions.length; ii++) {
					Option option = poptions[ii];
					int id = option.getId();
					switch (id) {
						case (int) '?':usage();
									   System.exit(0);
									   break;
						case (int) 'h':arg = option.getValue();
									   if (arg != null) {
									    host = arg;
									   }
									   break;
						case (int) 'p':arg = option.getValue();
									   if (arg != null) {
									    // A non-numeric value throws NumberFormatException, which
									    // no catch here handles, so main stops with a stack trace.
									    port = Integer.parseInt(arg);
									    // Records that the port was chosen explicitly so the later
									    // -s default of 61366 does not overwrite it.
									    securePort = true;
									   }
									   break;
						case (int) 'b':arg = option.getValue();
									   if (arg != null) {
									    passphrasePort = Integer.parseInt(arg);
									   }
									   break;
						case (int) 'k':arg = option.getValue();
									   if (arg != null) {
									    passphrase = arg;
									   }
									   break;
						case (int) 'f':arg = option.getValue();
    								   if (arg != null) {
    									// createNewFile leaves an existing file untouched and the
    									// writer opens in append mode, so earlier content stays
    									// and new output is added after it.
    									responseFile = new File(arg);
    									try {
											responseFile.createNewFile();
											responseWriter = new PrintWriter(new FileOutputStream(new File(arg), true));
    									} catch (IOException e) {
    										System.out.println("Unable to create response file ");
    										e.printStackTrace();
    										System.exit(1);
    									}
    								   }
    								   break;
						case (int) 'u':arg = option.getValue();
    								   if (arg != null) {
    									userId = arg;
    								   }
    								   break;
						case (int) 'c':arg = option.getValue();
    								   if (arg != null) {
    									password = arg;
    								   }
    								   break;
						case (int) 'y':arg = option.getValue();
   								       if (arg != null) {
   									keystorePwd = arg;
   								   	}
   								   break;
						case (int) 'z':arg = option.getValue();
 								       if (arg != null) {
 									truststorePwd = arg;
 								   	}
 								   break;
						case (int) 'a':xmlRequests = false; break;
						case (int) 'q':quiet = true; break;
						case (int) 'r':isPersistentConnection = true;
										break;
						case (int) 's':isSecureConnection = true;
    								   break;
						case (int) 'o':onlyBootstrap = true; break;
						case (int) 't':shutdown = true; break;
						case (int) 'd':arg = option.getValue();
									   if (arg != null) {
									    File baseDirFile = new File(arg);
									    // Only existence is checked; a missing path ends the
									    // program with status 1 before any connection.
									    if (!baseDirFile.exists()) {
											System.out.println("Invalid base dir"); 
											System.exit(1);
									    }
									    baseDir = arg;
									   }
									   break;
						case (int) ':':System.out.println("Please input an argument for option " + option.getArgName()); 
									   System.exit(1);
									   break;
						default:break;
					}
				}
			}
		} catch (ParseException exp) {
			System.err.println("Parsing failed.  Reason: " + exp.getMessage());
			System.exit(-1);
		}
		// Saved after parsing succeeds so workers started later get the same arguments.
		mainArgs = args;
		
		// Example: -s alone connects to 61366, -s -p 7000 keeps 7000, and without -s the port
		// stays 61365 or the -p value.
		if (isSecureConnection && !securePort) {
			port = 61366;
		}
		// Every static setting is final by now; doProcessing does bootstrap, login and the command
		// loop.
		Cli cli = new Cli();
		cli.doProcessing(args);
	}
	
	private static void printCopyright() {
		System.out.println(ApplicationMessages.getString("app.prop.product.ea.name.long") + " " + ApplicationMessages.getString("app.prop.product.ea.version") ); 
		System.out.println("Copyright (c) " + ApplicationMessages.getString("app.prop.company.copyright.year") + " " + ApplicationMessages.getString("app.prop.company.name.abbr") + "\n"); 
	}

	/**
	 * Builds the help text shown for -?; the port and passphrase defaults it lists mirror the
	 * field initialisers above, so both need changing together.
	 */
	private static void usage() {
		String name = "Cli";
		StringBuffer sb = new StringBuffer();
		sb.append("usage: "); sb.append(name); sb.append(" [-h host]"); sb.append(" [-p port]"); sb.append(" [-b bootstrap-port]"); sb.append(" [-k passphrase-for-server]"); sb.append(" [-f responseFile]"); sb.append(" [-d baseDir]"); sb.append(" [-u " + productEaNameShortAbbr + " userid]"); sb.append(" [-c " + productEaNameShortAbbr + " credentials (password)]"); sb.append(" [-y keystore password]"); sb.append(" [-z truststore password]"); sb.append(" [-a {use-client-API}]"); sb.append(" [-s {use-SSL}]"); sb.append(" [-q {quiet}]"); sb.append(" [-o {only-bootstrap}]"); sb.append(" [-t {shutdown " + productEaNameShortAbbr + " and exit}]");
		sb.append("\n\nWhere:\n"); sb.append(name); sb.append(" provides a Command Line Interface to an " + productEaNameShortAbbr + " Server."); 
		sb.append("\noptions:"); sb.append("\n\t-h: host to connect to (defaults to localhost)"); sb.append("\n\t-p: port for host (defaults to 61365)"); sb.append("\n\t-b: bootstrap port for host (defaults to 61367)");sb.append("\n\t-k: passphrase for " + productEaNameShortAbbr + " (defaults to changeit)");
		sb.append("\n\t-f: name of file to which reponses are dumped");
		sb.append("\n\t-d: base directory from which requests are read (defaults to " + productEaNameShortAbbr + " root dir)");
		sb.append("\n\t-u: userid used to log into " + productEaNameShortAbbr);
		sb.append("\n\t-c: password used to log into " + productEaNameShortAbbr);
		sb.append("\n\t-y: keystore password for ssl connections to the Server (defaults to password)");
		sb.append("\n\t-z: truststore password for ssl connections to the Server (defaults to changeit)");
		sb.append("\n\t-a: client API switch. If specified, Cli uses the client API to talk to IDMB (off by default)");
		sb.append("\n\t-s: ssl switch (off by default)");
		sb.append("\n\t-q: quiet switch to control whether Cli prints requests/responses to stdout (off by default)");
		sb.append("\n\t-o: bootstrap " + productEaNameShortAbbr + " and exit");
		sb.append("\n\t-t: terminate " + productEaNameShortAbbr + " and exit");
		System.out.println(sb.toString());
	}

	/**
	 * Runs init and the command loop in sequence; any exception, including a failed connect or
	 * login, is printed and ends processing, and disconnect is reached only when the loop returns
	 * normally.
	 */
	void doProcessing(String[] args) {
		try {
			init(args);
			execRequests();
			server.disconnect();
		} catch (Exception e) { 	System.out.println("CLI exception: " + e); }
	}

	/**
	 * Order matters: the passphrase bootstrap runs on its own connection first, then a new
	 * HadrianServer is built so the request connection starts fresh, and login must follow
	 * connect.
	 */
	void init(String[] args) throws Exception {		
		
		doBootPassphrase(args);
		rdr = new BufferedReader(new InputStreamReader(System.in));
		server = new HadrianServer();
		
		ConnectParams params = new ConnectParams();
		// SSL settings are attached only with -s; store passwords left unset keep whatever SslInfo
		// holds by default.
		if (isSecureConnection) {
			SslInfo sslInfo = new SslInfo();
			if (keystorePwd != null) {
				sslInfo.setKeyStorePassword(keystorePwd);
			}
			if (truststorePwd != null) {
				sslInfo.setTrustStorePassword(truststorePwd);
			}
			
			params.setSslInfo(sslInfo);
		}
		params.setHost(host);
		params.setPort(port);
		server.connect(params);
	
		// Login happens before the shutdown check, so a shutdown request is sent over an already
		// authenticated connection.
		authenticateUser();
		if (shutdown) {
			System.out.println("\nAttempting " + productEaNameShortAbbr + " Shutdown...");
			// With -t the program sends shutdown, prints the answer and exits with status 0
			// without reading any commands.
			String sr = doShutdown(args);
			System.out.println("\nShutdown Response from Server:");
			System.out.println(sr);
			System.exit(0);
		}
	}
	
	/**
	 * Sends the authenticate document built from userId and password and prints the reply; the
	 * reply is not inspected, so processing goes on whatever it says.
	 */
	private void authenticateUser() throws Exception {
		System.out.println("Logging into " + productEaNameShortAbbr + " with userid: " + userId);
		server.sendRequest(getAuthRequest(userId, password));
		String response = server.receiveResponse();
		System.out.println("\nLogin Response from Server:");
		System.out.println(response);
	}
	
	/**
	 * Opens a connection to the passphrase port, sends the passphraseInit request and closes it
	 * again. Without -o a failure is swallowed and init goes on to the main connection; with -o
	 * the process always exits inside this method.
	 */
	private void doBootPassphrase(String[] args) throws ConnectionException {
		server = new HadrianServer();
		int numRetries = 0;
		// With -o the first try is followed by up to 20 retries, which is 21 attempts with up to
		// 100 seconds of sleep. After success the process exits with 0, once the retries run out
		// with 1.
		if (onlyBootstrap) {
			// retry up to 20 times, 5s apart, if only bootstrapping
			numRetries = 20;
		}
		while (true) {
			try {
				server.connect(host, passphrasePort); //we have used a separate port for passphrase connections
				String response = execPassphrase();
				// A reply containing this marker is treated as a rejected passphrase and ends the
				// process with status 1, with no retry.
				if (response.indexOf("SEAS003E") != -1) {
					System.out.println("Bad passphrase. Quitting...");
					System.exit(1);
				}
				server.disconnect();
			} catch (Exception e) {
				server.disconnect();
				// Each retry closes the failed connection first so the next connect starts on a
				// new socket, then prints a progress marker.
				if (onlyBootstrap && (numRetries != 0)) {
     				numRetries--;
     				try { Thread.sleep(5000); } catch (InterruptedException ie) {}
     				System.out.println(">");
     				continue;
    			}			
				if (onlyBootstrap) {
					System.out.println("Bootstrap failed: " + e);
					System.exit(1);
				}
   			} 
			if (onlyBootstrap){
				System.exit(0);
			}
			return;
		}
	}

	/**
	 * Sends the shutdown document, which carries the passphrase, on the main connection and
	 * returns the raw reply.
	 */
	private String doShutdown(String[] args) throws Exception {
		server.sendRequest(getShutdownReq());
		return server.receiveResponse();
	}
	
	/**
	 * Reads stdin until quit or end of input. A line is either a single request file name or five
	 * tokens naming a file plus -i count and -n count in any order; other token counts are skipped
	 * without a message.
	 */
	void execRequests() throws Exception {
		// Declared outside the loop, so counts set by one command stay in force for later commands
		// that omit them.
		int iterations = 0;
		int numOfRuns = 0;
		String fn;
		
		while (true) {
			System.out.print("Cli cmd: "); 
			String cmd = HadrianUtil.readLimitedLine(rdr);
			// End of input (null) is treated like quit, so piping a file of commands ends the loop
			// at end of file.
			cmd = (cmd == null) ? "quit" : cmd.trim();
			if (cmd.equalsIgnoreCase("quit")) {
			    return;
			} else if (cmd.equalsIgnoreCase("test_tls_reneg")) {
				testTlsRenegotiation();
				continue;
			} else if (cmd.equalsIgnoreCase("")) {
				continue;
			} else {
				if (cmd != null) {
				cmd = cmd.trim();
				}
				System.out.println("cmd : " + cmd);
				// Splitting on single spaces means two spaces in a row add an empty token and
				// change the count.
				String[] cmds = cmd.split(" ");
				if (cmds == null || (cmds.length != 1 && cmds.length != 5)) {
					continue;
				} else {
					try {
						if (cmds.length > 0) {
							// Example: "batch -i 3 -n 2" gives five tokens; j=0 sets cmd to batch,
							// -i consumes 3 and -n consumes 2, each skipping its value with j++. A
							// non-numeric count ends in Invalid Cmd.
							for (int j=0; j < cmds.length; j++) {
								if (cmds[j].equals("-i")) {
									iterations = Integer.parseInt(cmds[j+1]);
									j++;
								} else if (cmds[j].equals("-n")) {
									numOfRuns = Integer.parseInt(cmds[j+1]);
									j++;
								} else if (!cmds[j].equals("-i") && !cmds[j].equals("-n")) {
									cmd = cmds[j];
								}
							}
						}
					} catch (NumberFormatException ne) {
						System.out.println("...Invalid Cmd...");
						continue;
					}
					
					fn = cmd;
					System.out.println("cmd : " + fn);
					System.out.println("Iteration : " + iterations);
					System.out.println("numOfRuns : " + numOfRuns);
					try {
						// Zero iterations means a direct request on the main connection; a
						// positive count hands the file or file list to worker threads.
						if (iterations <= 0) {
							doRequest(fn);
						} else {
							// parseFile opens the name without adding .xml, so with -i the name
							// must exist exactly as typed, either as a list file or as a request
							// file.
							String[] fileList = parseFile(fn);
							if (fileList.length == 0) {
								System.out.println("...Invalid Cmd...");
								continue;
							}
							int c = 0;
							int fi = 0;
							// Starts exactly iterations workers, cycling through the list: with
							// files a and b and -i 3, workers 0, 1 and 2 get a, b and a. Each
							// worker runs numOfRuns requests and this loop does not wait for them.
							do {
								if (fi >= fileList.length) {
									fi = 0;
								}
								String fileName = fileList[fi];
								new CliWorker(mainArgs,fileName, c,numOfRuns).start();
								c++;
								fi++;
							} while (c < iterations);
						}
					} catch (FileNotFoundException fe) {
						// Raised when the named file cannot be opened, whether in parseFile or
						// doRequest; other I/O failures print their message, and the loop
						// continues in both cases.
						System.out.println("...Invalid Cmd..."); // ...not a file for sure
					} catch (IOException ioe) {
						System.out.println(ioe.toString());
					}
				}
			}
		}
	}
	
	/* A command list file has the following format
	 * 	CommandFileList			-- first line, compared case-insensitively. The following lines are the file names
	 * 	commandFileName			-- Sentence 1
	 *  commandFileName2			-- Sentence 2
	 *  commandFileName3        -- Sentence 3
	 		..
	 		..
	 		..
	 *  commandFileNameN        -- Sentence N
	 *  
	 *  Reading stops at the first blank line.
	 *  If the first line is not CommandFileList, then treat the argument as just another command file 
	*/
	String[] parseFile(String fileList) throws FileNotFoundException, IOException {
		ArrayList <String> fileArrays = new ArrayList<String>();
		String[] list = null;
		String fn = fileList;
		BufferedReader frdr;

		// Only the base directory is prefixed here; unlike doRequest no .xml suffix is added.
		if (baseDir != null) {
			if (baseDir.endsWith(File.separator)) {
				fn = baseDir + fn;
			} else {
				fn =  baseDir + File.separator + fn;
			}
		}

		frdr = new BufferedReader(new InputStreamReader(new FileInputStream(fn)));
		String l = HadrianUtil.readLimitedLine(frdr);
		// The marker is matched case-insensitively against the untrimmed line, so leading or
		// trailing spaces make the file count as a plain request file. Listed names are kept
		// untrimmed as read.
		if (l != null && l.trim().length() > 0 && l.equalsIgnoreCase("CommandFileList")) {
			while ((l = HadrianUtil.readLimitedLine(frdr)) != null) {
				if( l.trim().length() != 0)
					fileArrays.add(l);
				else{
					break;
				}
			}
		} else {
			// The original name without base directory is returned, since doRequest adds the
			// directory and suffix itself.
			fileArrays.add(fileList);
		}
		frdr.close();
		list = new String[fileArrays.size()];
		return fileArrays.toArray(list);
	}

	/**
	 * Resolves the name, reads the whole file, sends it on the main connection and waits for one
	 * reply, which it prints unless -q, saves to the -f file if given, and returns.
	 */
	String doRequest(String fni) throws Exception {
		String fn = fni;
		// Example: with -d /req, "login" becomes /req/login.xml and "login.xml" also becomes
		// /req/login.xml; a separator is added only when the directory lacks one.
		if (!fn.endsWith(".xml")) {
			fn += ".xml";
		}
		if (baseDir != null) {
			if (baseDir.endsWith(File.separator)) {
				fn = baseDir + fn;
			} else {
				fn =  baseDir + File.separator + fn;
			}
		}
		
		// Each line is re-joined with a newline, so the text sent ends with one even if the file
		// does not. The 8192 capacity is only an initial size.
		BufferedReader frdr = new BufferedReader(new InputStreamReader(new FileInputStream(fn)));
		String l;
		StringBuffer xmlReq = new StringBuffer(8192);
		while ((l = HadrianUtil.readLimitedLine(frdr)) != null)
			xmlReq.append(l + "\n");
		frdr.close();
		
		String request =  xmlReq.toString();
		if (xmlRequests) {
			if (!quiet) {
				System.out.println("Request-------------------->:");
				System.out.println(request);
				System.out.println("<--------------------\n");
			}
			server.sendRequest(request);
		} else {
			// In API mode the XML is first turned into a Request object by the client converter;
			// the request text is then not printed.
			server.sendMessage( (Request) convToApiObject( request ) );
		}
		
		String response = server.receiveResponse();
		if (!quiet) {
			System.out.println("Response********************>:");
			System.out.println(response);
			System.out.println("<********************\n");
		}
		// Saves only the response; the request text is not written to the file.
		if (responseFile != null) {
			FileUtil.writeToFile(responseFile, response);
		}
		return response;
	}
	
	/**
	 * Wraps the client converter's unmarshall; the caller casts the result to Request, so a
	 * document that yields another type fails with ClassCastException.
	 */
	private Object convToApiObject(String string) throws Exception {
		
			return ProxyConfiger.getClientConverter().unmarshall(string);			
		
	}

	/**
	 * Sends the passphraseInit document on whatever connection server holds; doBootPassphrase
	 * calls it right after connecting to the passphrase port.
	 */
	String execPassphrase() throws ClientConnectionException, Exception {
		server.sendRequest(getPassphraseReq());
		return server.receiveResponse();
	}	

	/**
	 * One load-test worker started by execRequests. Its methods mirror the outer ones but act on
	 * the worker's own server field, so each thread has a separate connection while sharing the
	 * static settings and responseWriter.
	 */
	private class CliWorker extends Thread {
		/**
		 * Shadows the outer server; every method in this class uses this per-worker connection.
		 */
		private HadrianServer server						= null;
		private String[] myArgs								= null;
		private String inputFileName					= null;
		/**
		 * Number of requests this worker sends; execRequests passes the -n value here, not the -i
		 * count.
		 */
		private int iterations;
		/**
		 * Sequence number given by execRequests, used only to label printed and logged output.
		 */
		private int myid;
		
		public CliWorker(String[] args, String fni,int myid,int iterations) {
			myArgs	= args;
			inputFileName	= fni;
			this.myid = myid;
			this.iterations = iterations;
		}
		/**
		 * Same sequence as the outer init: bootstrap on the passphrase port, then a new connection
		 * to the request port with SSL settings if -s, then login. Called once per worker with -r,
		 * otherwise before every run.
		 */
		void init(String[] args) throws Exception {
			
			doBootPassphrase(args);
			server = new HadrianServer();

			ConnectParams params = new ConnectParams();
			if (isSecureConnection) {
				SslInfo sslInfo = new SslInfo();
				if (keystorePwd != null) {
					sslInfo.setKeyStorePassword(keystorePwd);
				}
				if (truststorePwd != null) {
					sslInfo.setTrustStorePassword(truststorePwd);
				}
				
				params.setSslInfo(sslInfo);
			}
			params.setHost(host);
			params.setPort(port);
			server.connect( params );
		
			authenticateUser();
			if (shutdown) {
				System.out.println("\nAttempting " + productEaNameShortAbbr + " Shutdown...");
				String sr = doShutdown(myArgs);
				System.out.println("\nShutdown Response from Server:");
				System.out.println(sr);
				System.exit(0);
			}
		}

		private void authenticateUser() throws Exception {
			System.out.println("Logging into " + productEaNameShortAbbr + " with userid: " + userId);
			server.sendRequest(getAuthRequest(userId, password));
			String response = server.receiveResponse();
			System.out.println("\nLogin Response from Server:");
			System.out.println(response);
		}

		private Object convToApiObject(String string) throws Exception {
			return ProxyConfiger.getClientConverter().unmarshall(string);		
		}

		String execPassphrase() throws ClientConnectionException, Exception {
			server.sendRequest(getPassphraseReq());
			return server.receiveResponse();
		}	

		/**
		 * Bootstrap for this worker's connection; without -o a failed attempt is swallowed without
		 * any message and the worker goes on to open its request connection.
		 */
		private void doBootPassphrase(String[] args) throws ConnectionException {
		server = new HadrianServer();
		int numRetries = 0;
		if (onlyBootstrap) {
			// retry up to 20 times, 5s apart, if only bootstrapping
			numRetries = 20;
		}
		while (true) {
			try {
				server.connect(host, passphrasePort); //we have used a separate port for passphrase connections
				String response = execPassphrase();
				if (response.indexOf("SEAS003E") != -1) {
					System.out.println("Bad passphrase. Quitting...");
					System.exit(1);
				}
				server.disconnect();
			} catch (Exception e) {
				server.disconnect();
				if (onlyBootstrap && (numRetries != 0)) {
     				numRetries--;
     				try { Thread.sleep(5000); } catch (InterruptedException ie) {}
     				System.out.println(">");
     				continue;
    			}			
   			} 
			if (onlyBootstrap){
				System.exit(0);
			}
			return;
		}
	}

		/**
		 * Same file resolution and send as the outer doRequest, but output is labelled with worker
		 * id and run index, and both a send marker and the timestamped response go to the shared
		 * responseWriter instead of FileUtil.
		 */
		String doRequest(String inputFileName,int i) throws Exception {
			String fn = inputFileName;
			if (!fn.endsWith(".xml")) {
				fn += ".xml";
			}
			if (baseDir != null) {
				if (baseDir.endsWith(File.separator)) {
					fn = baseDir + fn;
				} else {
					fn =  baseDir + File.separator + fn;
				}
			}
			
			BufferedReader frdr = new BufferedReader(new InputStreamReader(new FileInputStream(fn)));
			String l;
			StringBuffer xmlReq = new StringBuffer(8192);
			while ((l = HadrianUtil.readLimitedLine(frdr)) != null)
				xmlReq.append(l + "\n");
			frdr.close();
			
			String request =  xmlReq.toString();
			if (xmlRequests) {
				if (!quiet) {
					System.out.println("Worker[" + myid + "] Iteration[" + i + "] Input File Name[" + inputFileName + "]: " +"Request-------------------->:");
					System.out.println(request);
					System.out.println("<--------------------\n");
				}
				server.sendRequest(request);
			} else {
				server.sendMessage( (Request) convToApiObject( request ) );
			}
			
			// The sending line is written after sendRequest returns and before the reply is read,
			// so its timestamp and the response timestamp bracket the wait for the reply.
			if (responseWriter != null) {
			    writeResponse("\n[" + sdf.get().format(Calendar.getInstance().getTime()) + "] Worker" + myid + " i=" + i +" with " + inputFileName + ": sending Request" + "\n");
			}
			
			String response = server.receiveResponse();
			if (!quiet) {
				System.out.println("Worker[" + myid + "] Iteration[" + i + "] Input File Name[" + inputFileName + "]: " +"Response********************>:");
				System.out.println(response);
				System.out.println("<********************\n");
			}
		
			if (responseWriter != null) {
			    writeResponse("\n[" + sdf.get().format(Calendar.getInstance().getTime()) + "] Worker" + myid + " i=" + i +" with " + inputFileName + ": " + response + "\n");
			}

			return response;
		}
		
		/**
		 * Writes a start time, optionally logs in once, then sends iterations requests with a 5
		 * second sleep after each, and finally disconnects and writes an end time. A failed run is
		 * logged and the loop moves to the next run.
		 */
		@Override
		public void run() {
			int i = 0;
		    
			if (responseWriter != null) {
			    try {
			    	writeResponse("\nWorker" + myid + " start time : " + sdf.get().format(Calendar.getInstance().getTime()) + "\n");
			    } catch (Exception ex) {
			        // Do nothing 
			    }
			}
			
			// Set up the persistent connection
			if (isPersistentConnection) {
				// With -r the bootstrap, connect and login happen once here and every run reuses
				// that connection.
				try {
					init(myArgs);
					String perMes = "\nWorker" + myid + " is using persistent connection." + "\n";
					System.out.println(perMes);
					writeResponse(perMes);
				} catch (Exception ex) {
					ex.printStackTrace();
					System.out.println("Exception ... - " + ex );
				    if (responseWriter != null) {
				        try {
				    	writeResponse("\nWorker" + myid + " i=" + i + " caught an exception at " + sdf.get().format(Calendar.getInstance().getTime()) + "\n");
				    	ex.printStackTrace(responseWriter);
				        } catch (Exception e) {
				            System.out.println("exception again!!!!");
				        }
				     }
				    disconnectServer(server);
				}
			}
			
			for (i = 0; i < iterations; i++) {
			    try {
				    // Without -r each run first drops the previous connection and repeats
				    // bootstrap, connect and login, so a failed run does not carry its broken
				    // connection into the next.
				    if (!isPersistentConnection) {
				    	disconnectServer(server);
				    	init(myArgs);
				    }
					doRequest(inputFileName,i);
					// Pause 5 seconds between requests
					sleep(5000);
				} catch (InterruptedException ie) {
					// An interrupt while sleeping ends the worker early after disconnecting; the
					// end time line is then not written.
					System.out.println("InterruptedException ... - " + ie );
					disconnectServer(server);
				    return;
				} catch (Exception ex) {
					ex.printStackTrace();
					System.out.println("Exception ... - " + ex );
				    if (responseWriter != null) {
				        try {
				    	// The exception entry goes to the shared file with the worker id and run
				    	// index, followed by the stack trace.
				    	writeResponse("\nWorker" + myid + " i=" + i + " caught an exception at " + sdf.get().format(Calendar.getInstance().getTime()) + "\n");
				    	ex.printStackTrace(responseWriter);
				        } catch (Exception e) {
				            System.out.println("exception again!!!!");
				        }
				     }
				    disconnectServer(server);
				}
			} // end for loop
			// Release the connection
			disconnectServer(server);

			if (responseWriter != null) {
			    try {
			    	writeResponse("\nWorker" + myid + " end time : " + sdf.get().format(Calendar.getInstance().getTime()) + "\n");
			    } catch (Exception ex) {
			        // Do nothing 
			    }
			}

		}
		
		/**
		 * Closes the given connection and ignores any failure; null means there is nothing to
		 * close.
		 */
		private void disconnectServer (HadrianServer s) {
			if (s == null){
				return;
			}
			try {
				s.disconnect();
				s = null;
			} catch (Exception ex) {
				// Ignore
			} finally {
			    s = null;
			}
		}
	    /**
	     * Same passphraseInit document as the outer getPassphraseReq; the passphrase is placed
	     * inside a CDATA section rather than escaped.
	     */
	    private String getPassphraseReq() {
		StringBuffer sb = new StringBuffer();
		sb.append("<idmbDoc version="); sb.append('"'); sb.append("1.1"); sb.append('"'); sb.append(">");
		sb.append("<systemRequest>");
		sb.append("<operation>");
	    sb.append("passphraseInit");
		sb.append("</operation>");
		sb.append("<passphrase>");
		sb.append("<" + "![CDATA["); sb.append(passphrase); sb.append("]"+"]>");
		sb.append("</passphrase>");
		sb.append("</systemRequest>");
	    sb.append("</idmbDoc>");
	    return sb.toString();
		}
		
		/**
		 * Identical to the passphraseInit document except for the shutdown operation name; the
		 * passphrase is sent again with it.
		 */
		private String getShutdownReq() {
			StringBuffer sb = new StringBuffer();
			sb.append("<idmbDoc version="); sb.append('"'); sb.append("1.1"); sb.append('"'); sb.append(">");
			sb.append("<systemRequest>");
			sb.append("<operation>");
		    sb.append("shutdown");	    
			sb.append("</operation>");
			sb.append("<passphrase>");
			sb.append("<" + "![CDATA["); sb.append(passphrase); sb.append("]"+"]>");
			sb.append("</passphrase>");
			sb.append("</systemRequest>");
		    sb.append("</idmbDoc>");		
		    return sb.toString();
		}
		
		/**
		 * Builds the authenticate document with an XML declaration; userId and password pass
		 * through escapeXml because they are placed as element text.
		 */
		private String getAuthRequest(String userId, String password) {
			StringBuffer sb = new StringBuffer();
			sb.append("<"+"?xml version="); sb.append('"'); sb.append("1.0"); sb.append('"'); sb.append(" encoding="); sb.append('"'); sb.append("UTF-8"); sb.append('"'); sb.append("?"+">\n");
			sb.append("<idmbDoc version="); sb.append('"'); sb.append("1.1"); sb.append('"'); sb.append(">\n");
			sb.append("<systemRequest> \n");
			sb.append("<operation>");
		    sb.append("authenticate");    
			sb.append("</operation> \n");
			sb.append("<authInfo>\n");
			sb.append("<password>");
			sb.append(escapeXml(password));		
			sb.append("</password> \n");
			sb.append("<userid>");
			sb.append(escapeXml(userId));		
			sb.append("</userid> \n");
			sb.append("</authInfo> \n");
			sb.append("</systemRequest>\n");
		    sb.append("</idmbDoc>\n");
		    
		    return sb.toString();
		}
		
		private String doShutdown(String[] args) throws Exception {
			server.sendRequest(getShutdownReq());
			return server.receiveResponse();
		}
	}
	
    /**
     * The passphrase is placed raw inside CDATA, where the characters < and & are not parsed as
     * markup.
     */
    private String getPassphraseReq() {
	StringBuffer sb = new StringBuffer();
	sb.append("<idmbDoc version="); sb.append('"'); sb.append("1.1"); sb.append('"'); sb.append(">");
	sb.append("<systemRequest>");
	sb.append("<operation>");
    sb.append("passphraseInit");
	sb.append("</operation>");
	sb.append("<passphrase>");
	sb.append("<" + "![CDATA["); sb.append(passphrase); sb.append("]"+"]>");
	sb.append("</passphrase>");
	sb.append("</systemRequest>");
    sb.append("</idmbDoc>");
    return sb.toString();
	}
	
	private String getShutdownReq() {
		StringBuffer sb = new StringBuffer();
		sb.append("<idmbDoc version="); sb.append('"'); sb.append("1.1"); sb.append('"'); sb.append(">");
		sb.append("<systemRequest>");
		sb.append("<operation>");
	    sb.append("shutdown");	    
		sb.append("</operation>");
		sb.append("<passphrase>");
		sb.append("<" + "![CDATA["); sb.append(passphrase); sb.append("]"+"]>");
		sb.append("</passphrase>");
		sb.append("</systemRequest>");
	    sb.append("</idmbDoc>");		
		return sb.toString();
	}

	/**
	 * Example: userId a&b becomes <userid>a&amp;b</userid>; password comes before userid inside
	 * authInfo.
	 */
	private String getAuthRequest(String userId, String password) {
		StringBuffer sb = new StringBuffer();
		sb.append("<"+"?xml version="); sb.append('"'); sb.append("1.0"); sb.append('"'); sb.append(" encoding="); sb.append('"'); sb.append("UTF-8"); sb.append('"'); sb.append("?"+">\n");
		sb.append("<idmbDoc version="); sb.append('"'); sb.append("1.1"); sb.append('"'); sb.append(">\n");
		sb.append("<systemRequest> \n");
		sb.append("<operation>");
	    sb.append("authenticate");    
		sb.append("</operation> \n");
		sb.append("<authInfo>\n");
		sb.append("<password>");
		sb.append(escapeXml(password));		
		sb.append("</password> \n");
		sb.append("<userid>");
		sb.append(escapeXml(userId));		
		sb.append("</userid> \n");
		sb.append("</authInfo> \n");
		sb.append("</systemRequest>\n");
	    sb.append("</idmbDoc>\n");
	    
	    return sb.toString();
	}

	// Escapes XML special characters so that credentials cannot break the request document
	private static String escapeXml(String value) {
		// A null value comes back as null, and StringBuffer.append then writes the text null into
		// the request.
		if (value == null) {
			return null;
		}
		// Example: a<b"c becomes a&lt;b&quot;c; all other characters, including non-ASCII ones,
		// are copied unchanged.
		StringBuffer sb = new StringBuffer(value.length());
		for (int i = 0; i < value.length(); i++) {
			char ch = value.charAt(i);
			switch (ch) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&apos;"); break;
				default: sb.append(ch); break;
			}
		}
		return sb.toString();
	}
	
	/**
	 * Used by all workers on the one shared writer; flushing after every entry pushes each entry
	 * out before the next, and nothing is written when -f was not given.
	 */
	public static void writeResponse(String contents) throws IOException {
	    if (responseWriter != null) {
	    	responseWriter.print(contents);
	    	responseWriter.flush();
	    }
	}

	/**
	 * Checks on the live main connection whether the server accepts a new handshake. Getting a
	 * login reply after restartHandshake is reported as failure, and any exception as success.
	 */
	private void testTlsRenegotiation() {
		if (isSecureConnection) {
			try {
				server.restartHandshake();
				authenticateUser();
				System.out.println("TLS re-negotiation test failed. Was able to re-negotiate connection with " + productEaNameShortAbbr + ".");
			} catch (Exception e) {
				System.out.println("TLS re-negotiation fix test passed. " + productEaNameShortAbbr + " dropped the connection.");
			}
		} else {
			System.out.println("Cannot test TLS re-negotiation: connection to " + productEaNameShortAbbr + " is not secured.");
		}
	}
}

/*
 * Drives the admin and client APIs end to end in one run. It logs on through the shared GUIProxy,
 * prints how many definitions each of six kinds has, creates a role, looks it up in the role list
 * and disconnects. It then opens a separate HadrianServer connection with the same credentials,
 * sends an authentication request and prints the outcome. Last, it writes that request and its
 * response as one event to the audit log file. The steps run strictly in order, and any failure
 * leaves main as an exception.
 */
package examples;

import com.obbenor.component.common.gui.data.OrderedList;
import com.obbenor.hadrian.api.AuthInfo;
import com.obbenor.hadrian.api.AuthRequestAuditInfo;
import com.obbenor.hadrian.api.AuthenticationRequest;
import com.obbenor.hadrian.api.AuthenticationResponse;
import com.obbenor.hadrian.api.HaasRoleDef;
import com.obbenor.hadrian.api.remoteproxy.HadrianServer;
import com.obbenor.hadrian.client.gui.proxy.GUIProxy;
import com.obbenor.hadrian.common.logging.AuditLogFileAppender;
import com.obbenor.hadrian.common.logging.AuditLogLayout;
import com.obbenor.hadrian.common.net.ConnectParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Example of a caller of the library, run against the server (or its stand-in): logs on through
 * GUIProxy and lists the definitions, creates a role, sends an AuthenticationRequest through
 * HadrianServer, and writes that request and its response to the audit log ../logs/audit.xml.
 *
 * Usage (from bin/): examples.AdminExample [host [port [user [password]]]]
 */
public class AdminExample {

	/**
	 * Arguments are positional and any missing ones take defaults, so "host 9000" keeps admin as
	 * both user and password.
	 */
	public static void main(String[] args) throws Exception {
		String host = args.length > 0 ? args[0] : "127.0.0.1";
		String port = args.length > 1 ? args[1] : "61365";
		String user = args.length > 2 ? args[2] : "admin";
		String password = args.length > 3 ? args[3] : "admin";

		GUIProxy proxy = GUIProxy.getInstance();
		Map params = new HashMap();
		params.put("host", host);
		params.put("port", port);
		params.put("userId", user);
		params.put("password", password.toCharArray());
		proxy.logon(params);
		String[] kinds = {"certvaldef", "crldef", "authenticationdef", "haasUserDef", "haasRoleDef", "connectiondef"};
		for (String kind : kinds) {
			System.out.println(kind + ": " + proxy.getOrderedList(kind).getChildren().size() + " definition(s)");
		}
		HaasRoleDef role = new HaasRoleDef();
		role.setName("example-role");
		role.setPermissions(new ArrayList());
		proxy.createBean(role);
		proxy.refreshLists();
		OrderedList roles = proxy.getHaasRoleList();
		// OrderedList.get compares the "name" attribute of each GUIObject child, so this prints
		// false when no child is named example-role.
		System.out.println("created haasRoleDef example-role: " + (roles.get("example-role") != null));
		proxy.getAgent().disconnect();

		HadrianServer server = new HadrianServer();
		ConnectParams cp = new ConnectParams();
		cp.setHost(host);
		// A non-numeric port fails here with NumberFormatException, but only after the GUI steps,
		// which took the port as text.
		cp.setPort(Integer.parseInt(port));
		cp.setAi(new AuthInfo(user, password));
		server.connect(cp);
		AuthenticationRequest req = new AuthenticationRequest();
		req.setUserId(user);
		req.setPassword(password);
		AuthenticationResponse rsp = (AuthenticationResponse) server.responseFor(req);
		server.disconnect();
		System.out.println("authenticated: " + rsp.isAuthenticated() + " (" + rsp.getMessage().getMessage() + ")");

		AuditLogLayout layout = new AuditLogLayout();
		layout.activateOptions();
		AuditLogFileAppender appender = new AuditLogFileAppender(layout, "../logs/audit.xml", true);
		Logger audit = Logger.getLogger("audit");
		// Without this the audit event would also reach the appenders of the root logger.
		audit.setAdditivity(false);
		audit.addAppender(appender);
		AuthRequestAuditInfo info = new AuthRequestAuditInfo();
		info.setReq(req);
		info.setRsp(rsp);
		audit.info(info);
		appender.close();
		System.out.println("audit event written to ../logs/audit.xml");
	}
}

// Stand-in for the Talrono host, which can't be had here: a small HTTP server (NanoHTTPD) answering
// the paths that the com.talrono.api services call, in the one line replies that they parse, with
// its sessions, clic sessions and stored items kept in memory. A session is logged in only when the
// uploaded key opens as a PKCS12 keystore with the given password.
// Start it with the port to listen on as its one argument.
package com.talrono.host;

import fi.iki.elonen.NanoHTTPD;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class TalronoHostStandIn extends NanoHTTPD {

	private static final String COOKIE = "JSESSIONID";

	// session cookie -> apiId, for the logged-in sessions
	private final Map<String, String> loggedSessions = new HashMap<String, String>();
	// clic session id -> secret given at init
	private final Map<String, String> clicSecrets = new HashMap<String, String>();
	// item id -> what it is: SIGN, DEAL, RMAIL, PROCESS
	private final Map<String, String> items = new HashMap<String, String>();
	private int lastId;
	// session cookie -> clic session id, for the sessions whose clic login was accepted
	private final Map<String, String> loggedClicSessions = new HashMap<String, String>();

	public TalronoHostStandIn(int port) {
		super("localhost", port);
	}

	public static void main(String[] args) throws IOException {
		TalronoHostStandIn host = new TalronoHostStandIn(Integer.parseInt(args[0]));
		host.start(SOCKET_READ_TIMEOUT, false);
		System.out.println("Talrono host stand-in on http://localhost:" + host.getListeningPort());
	}

	@Override
	@SuppressWarnings("deprecation")
	public synchronized Response serve(IHTTPSession session) {
		Map<String, String> files = new HashMap<String, String>();
		Map<String, String> params = new HashMap<String, String>();
		try {
			if (session.getMethod() == Method.POST) {
				session.parseBody(files);
			}
			params.putAll(session.getParms());
			// NanoHTTPD keeps each multipart part that has a content type in a temporary file, the
			// plain fields sent by commons-httpclient too (an empty one with no file): read them as text
			for (Map.Entry<String, String> part : files.entrySet()) {
				if (params.get(part.getKey()) == null) {
					params.put(part.getKey(), part.getValue().isEmpty() ? "" : new String(Files.readAllBytes(Paths.get(part.getValue())), StandardCharsets.UTF_8));
				}
			}
		} catch (Exception e) {
			return newFixedLengthResponse(Response.Status.BAD_REQUEST, MIME_PLAINTEXT, "BAD REQUEST");
		}
		String cookie = session.getCookies().read(COOKIE);
		String file = files.get("file");

		switch (session.getMethod() + " " + session.getUri()) {
		case "POST /j_spring_security_check":
			return login(files.get("j_key"), params);
		case "GET /basic/checkLogged":
			return reply("LOGIN", loggedSessions.containsKey(cookie), loggedSessions.get(cookie));
		case "POST /basic/sign":
			return store("SIGN", cookie, file, true);
		case "POST /basic/signPlus":
			return store("SIGN", cookie, file, !isEmpty(params.get("code")));
		case "POST /basic/deal":
			return store("DEAL", cookie, file, !isEmpty(params.get("recipientEmail")));
		case "POST /basic/signRmail":
			return store("RMAIL", cookie, file, true);
		case "POST /basic/deal/process":
			return stored("PROCESS", "DEAL".equals(items.get(params.get("dealId"))));
		case "GET /logout.jsp":
			loggedSessions.remove(cookie);
			return newFixedLengthResponse("LOGOUT OK");
		case "POST /clic/init.html":
			String clicSessionId = UUID.randomUUID().toString();
			clicSecrets.put(clicSessionId, params.get("secret"));
			return reply("INIT", true, clicSessionId);
		case "GET /clic/start.html":
			return reply("START", clicSecrets.containsKey(params.get("id")), params.get("id"));
		case "GET /clic/confirm.html":
			return reply("CONFIRM", loggedClicSessions.containsKey(cookie), loggedClicSessions.get(cookie));
		case "POST /clic/confirm.html":
			return stored("SIGN", !isEmpty(params.get("secret")) && params.get("secret").equals(clicSecrets.get(loggedClicSessions.get(cookie))));
		default:
			return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "NOT FOUND");
		}
	}

	// always starts a new session, logged in (to its clic session, for a clic login) only when accepted
	private Response login(String key, Map<String, String> params) {
		String cookie = UUID.randomUUID().toString();
		String clicSessionId = params.get("clicSessionId");
		boolean ok = opens(key, params.get("j_password")) && (clicSessionId == null || clicSecrets.containsKey(clicSessionId));
		if (ok && clicSessionId != null) {
			loggedClicSessions.put(cookie, clicSessionId);
		} else if (ok) {
			loggedSessions.put(cookie, params.get("apiId"));
		}
		Response response = reply("LOGIN", ok, clicSessionId != null ? clicSessionId : params.get("apiId"));
		response.addHeader("Set-Cookie", COOKIE + "=" + cookie + "; Path=/");
		return response;
	}

	private Response store(String word, String cookie, String file, boolean valid) {
		return stored(word, valid && loggedSessions.containsKey(cookie) && file != null && new File(file).length() > 0);
	}

	private Response stored(String word, boolean ok) {
		String id = null;
		if (ok) {
			id = String.valueOf(++lastId);
			items.put(id, word);
		}
		return reply(word, ok, id);
	}

	private static Response reply(String word, boolean ok, String id) {
		return newFixedLengthResponse(word + (ok ? " OK ID " + id : " KO"));
	}

	private static boolean opens(String key, String password) {
		try (InputStream in = new FileInputStream(key)) {
			KeyStore.getInstance("PKCS12").load(in, password.toCharArray());
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	private static boolean isEmpty(String value) {
		return value == null || value.isEmpty();
	}
}

/*
 * Exercises the sign, deal, registered mail and clic services from the factory against a host
 * started locally once for the whole class. A PKCS12 file and a short document are written to a
 * temporary folder, and two credential sets share that file but differ in password, so one login
 * is accepted and one refused. Each test checks whether results are OK, the one-line replies and
 * the ids they carry. Tests that change the shared HttpConfiguration, to add a proxy or point at a
 * closed port, restore it in a finally block so later tests reach the host again.
 */
package com.talrono.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.talrono.api.exception.TalronoApiException;
import com.talrono.api.model.Credentials;
import com.talrono.api.model.HttpConfiguration;
import com.talrono.api.model.ProxyConfiguration;
import com.talrono.api.model.SessionToken;
import com.talrono.api.model.StoreStrategy;
import com.talrono.api.model.result.ClicInitResult;
import com.talrono.api.model.result.ClicLoginResult;
import com.talrono.api.model.result.LoginResult;
import com.talrono.api.model.result.SignatureResult;
import com.talrono.api.model.tx.AzDealTransaction;
import com.talrono.api.model.tx.AzRmailTransaction;
import com.talrono.api.model.tx.AzSignPlusTransaction;
import com.talrono.api.model.tx.AzSignTransaction;
import com.talrono.api.service.AzClicService;
import com.talrono.api.service.AzDealService;
import com.talrono.api.service.AzServiceFactory;
import com.talrono.api.service.AzSignService;
import com.talrono.host.TalronoHostStandIn;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AzServicesTest {

	@ClassRule
	public static TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Shared by every test; the factory hands back one service instance, so a proxy or base host
	 * set here reaches later calls until it is reset.
	 */
	static final HttpConfiguration httpConfiguration = new HttpConfiguration();
	static TalronoHostStandIn host;
	static File p12, document;
	static Credentials credentials, refused;

	@BeforeClass
	public static void startHost() throws Exception {
		host = new TalronoHostStandIn(0);
		host.start(5000, true);
		// The host binds to port 0, so the port it actually got is read back to build the base
		// address.
		httpConfiguration.setBaseHost("http://localhost:" + host.getListeningPort());

		p12 = folder.newFile("signer.p12");
		// Loading with a null stream creates an empty store, which is written out under the
		// password "secret".
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		keyStore.load(null, null);
		try (OutputStream out = new FileOutputStream(p12)) {
			keyStore.store(out, "secret".toCharArray());
		}
		document = folder.newFile("contract.txt");
		Files.write(document.toPath(), "contract".getBytes(StandardCharsets.UTF_8));
		// The password "secret" matches the file and the login is accepted; "wrong" is expected to
		// be refused. "app-1" comes back as the id in the login reply.
		credentials = new Credentials(p12, "secret", "app-1");
		refused = new Credentials(p12, "wrong", "app-1");
	}

	@AfterClass
	public static void stopHost() {
		host.stop();
	}

	static AzSignService signService() {
		return AzServiceFactory.getAzSignService(httpConfiguration);
	}

	/**
	 * Logs in again on each call, so each caller gets a fresh session.
	 */
	static SessionToken token() {
		return signService().login(credentials).getHttpResult().getSessionToken();
	}

	/**
	 * Generic so a Sign+ transaction gets the same fields and keeps its own type for setCode.
	 */
	static <T extends AzSignTransaction> T signTransaction(T transaction) {
		transaction.setFile(document);
		transaction.setDocumentTitle("Contract");
		transaction.setRecipientEmail("signer@example.org");
		transaction.setMessage("Please sign");
		transaction.setStoreStrategy(StoreStrategy.BASIC);
		return transaction;
	}

	static AzDealTransaction dealTransaction() {
		AzDealTransaction transaction = new AzDealTransaction();
		transaction.setFile(document);
		transaction.setDocumentTitle("Deal");
		transaction.setRecipientEmails(Arrays.asList("a@example.org", "b@example.org"));
		transaction.setMessage("Please sign");
		transaction.setStoreStrategy(StoreStrategy.NO_STORE);
		return transaction;
	}

	static AzRmailTransaction rmailTransaction() {
		AzRmailTransaction transaction = new AzRmailTransaction();
		transaction.setFile(document);
		transaction.setDocumentTitle("Notice");
		transaction.setRecipientEmail("to@example.org");
		transaction.setRecipientCommonName("To");
		return transaction;
	}

	@Test
	public void logsInChecksAndLogsOut() {
		AzSignService service = signService();
		LoginResult login = service.login(credentials);
		assertTrue(login.isOk());
		// Token 1 of the reply is the status and token 3 the id, here the application id.
		assertEquals("LOGIN OK ID app-1", login.getBasicResponse());
		SessionToken token = login.getHttpResult().getSessionToken();
		assertTrue(service.isLogged(token).isOk());

		// After logout the same token no longer counts as logged in; the three-argument login
		// overload is refused for the wrong password.
		service.logout(token);
		assertFalse(service.isLogged(token).isOk());
		assertFalse(service.login(p12, "wrong", "app-1").isOk());
	}

	@Test
	public void signsWithCredentialsOrTokenAndNotAfterARefusedLogin() {
		// doSign accepts either credentials, which log in first, or an existing session token.
		SignatureResult byCredentials = signService().doSign(signTransaction(new AzSignTransaction()), credentials);
		assertTrue(byCredentials.isOk());
		assertEquals("SIGN OK ID " + byCredentials.getSignatureId(), byCredentials.getBasicResponse());
		SignatureResult byToken = signService().doSign(signTransaction(new AzSignTransaction()), token());
		assertTrue(byToken.isOk());
		// Each signature gets its own id.
		assertNotEquals(byCredentials.getSignatureId(), byToken.getSignatureId());

		// With refused credentials the login's "LOGIN KO" reply becomes the sign result; it has
		// only two tokens, and since the status is not OK no id is read and signatureId stays
		// null.
		SignatureResult afterRefusal = signService().doSign(signTransaction(new AzSignTransaction()), refused);
		assertFalse(afterRefusal.isOk());
		assertNull(afterRefusal.getSignatureId());
		assertEquals("LOGIN KO", afterRefusal.getBasicResponse());
	}

	@Test
	public void signsPlusWithACode() {
		AzSignPlusTransaction transaction = signTransaction(new AzSignPlusTransaction());
		transaction.setCode("1234");
		assertTrue(signService().doSignPlus(transaction, credentials).isOk());
		assertNotNull(signService().doSignPlus(transaction, token()).getSignatureId());
	}

	@Test
	public void dealsAndProcessesAMessage() {
		AzDealService service = AzServiceFactory.getAzDealService(httpConfiguration);
		SignatureResult deal = service.doSign(dealTransaction(), credentials);
		assertTrue(deal.isOk());
		assertTrue(service.doSign(dealTransaction(), token()).isOk());

		// Processing refers to the deal by its signature id; the reply is expected to read
		// "PROCESS OK ID" followed by an id.
		SignatureResult processed = service.processSign(deal.getSignatureId(), "Signed", credentials);
		assertEquals("PROCESS OK ID " + processed.getSignatureId(), processed.getBasicResponse());
		assertTrue(service.processSign(deal.getSignatureId(), "Again", token()).isOk());
	}

	@Test
	public void sendsRegisteredMail() {
		SignatureResult byCredentials = AzServiceFactory.getAzRmailService(httpConfiguration).sendRmail(rmailTransaction(), credentials);
		assertEquals("RMAIL OK ID " + byCredentials.getSignatureId(), byCredentials.getBasicResponse());
		assertTrue(AzServiceFactory.getAzRmailService(httpConfiguration).sendRmail(rmailTransaction(), token()).isOk());
	}

	@Test
	public void clicInitLoginAndSign() {
		AzClicService service = AzServiceFactory.getAzClicService(httpConfiguration);
		// The five-argument init and the seven-argument overload, which adds two more values, must
		// both be accepted.
		ClicInitResult init = service.doInit("app-1", "s3cret", "signer@example.org", "http://localhost/doc.pdf", "http://localhost/back");
		assertTrue(init.isOk());
		assertTrue(service.doInit("app-1", "other", "signer@example.org", "http://localhost/doc.pdf", "PADES", "http://localhost/back", "TEXT").isOk());
		// The clic session id is token 3 of the init reply.
		String clicSessionId = init.getBasicResponse().split(" ")[3];

		// A login with the wrong password and a sign with a null token are both refused, and the
		// null token is refused again after a good login, so the session travels only in the token
		// that the login returns. A sign with a secret other than the one given at init is refused
		// too.
		assertFalse(service.doLogin(clicSessionId, p12, "wrong").isOk());
		assertFalse(service.doSign("s3cret", null).isOk());
		ClicLoginResult login = service.doLogin(clicSessionId, p12, "secret");
		assertEquals("CONFIRM OK ID " + clicSessionId, login.getBasicResponse());
		assertFalse(service.doSign("s3cret", null).isOk());
		assertFalse(service.doSign("other", login.getHttpResult().getSessionToken()).isOk());
		assertTrue(service.doSign("s3cret", login.getHttpResult().getSessionToken()).isOk());
	}

	@Test
	public void factoryKeepsOneConfiguredInstanceWhoseProxyCarriesEveryRequest() throws Exception {
		// The factory gives back the same instance with no configuration, with this one, and with
		// a new empty one.
		assertSame(signService(), AzServiceFactory.getAzSignService());
		assertSame(signService(), AzServiceFactory.getAzSignService(new HttpConfiguration()));

		try (ServerSocket proxy = new ServerSocket(0)) {
			// A one-shot proxy takes a single connection, reads the request line and echoes its
			// target as the id. A request sent through a proxy names the full address, so the
			// reply shows the base host followed by the checkLogged path.
			Thread answer = new Thread(() -> {
				try (Socket socket = proxy.accept()) {
					String requestLine = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.US_ASCII)).readLine();
					socket.getOutputStream().write(("HTTP/1.0 200 OK\r\n\r\nLOGIN OK ID " + requestLine.split(" ")[1]).getBytes(StandardCharsets.US_ASCII));
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			});
			answer.start();
			// No username is set, so the proxy is used without credentials.
			ProxyConfiguration proxyConfiguration = new ProxyConfiguration();
			proxyConfiguration.setHost("localhost");
			proxyConfiguration.setPort(proxy.getLocalPort());
			httpConfiguration.setProxyConfiguration(proxyConfiguration);
			try {
				assertEquals("LOGIN OK ID " + httpConfiguration.getBaseHost() + "/basic/checkLogged", signService().isLogged(null).getBasicResponse());
			} finally {
				// Cleared even when the assertion fails, so later tests connect to the host
				// directly.
				httpConfiguration.setProxyConfiguration(null);
			}
			answer.join(5000);
		}
	}

	@Test
	public void koRepliesAreNotOk() {
		AzSignPlusTransaction noCode = signTransaction(new AzSignPlusTransaction());
		// An empty code still sends the request as a Sign+, and the host answers "SIGN KO" with no
		// id.
		noCode.setCode("");
		SignatureResult signPlus = signService().doSignPlus(noCode, credentials);
		assertEquals("SIGN KO", signPlus.getBasicResponse());
		assertFalse(signPlus.isOk());
		assertNull(signPlus.getSignatureId());

		AzDealService dealService = AzServiceFactory.getAzDealService(httpConfiguration);
		assertFalse(dealService.doSign(dealTransaction(), refused).isOk());
		// An unknown signature id cannot be processed.
		assertFalse(dealService.processSign("unknown", "Signed", credentials).isOk());
		assertFalse(AzServiceFactory.getAzRmailService(httpConfiguration).sendRmail(rmailTransaction(), refused).isOk());
	}

	@Test
	public void missingFileOrUnreachableHostThrows() throws Exception {
		AzSignTransaction missing = signTransaction(new AzSignTransaction());
		// An unreadable document or certificate file raises TalronoApiException rather than
		// returning a KO result.
		missing.setFile(new File(folder.getRoot(), "missing.pdf"));
		assertThrows(TalronoApiException.class, () -> signService().doSign(missing, token()));
		assertThrows(TalronoApiException.class, () -> signService().login(new File(folder.getRoot(), "missing.p12"), "secret", "app-1"));

		int closedPort;
		// The socket is closed before use, so nothing listens on that port and the connection
		// fails.
		try (ServerSocket socket = new ServerSocket(0)) {
			closedPort = socket.getLocalPort();
		}
		String baseHost = httpConfiguration.getBaseHost();
		httpConfiguration.setBaseHost("http://localhost:" + closedPort);
		try {
			assertThrows(TalronoApiException.class, () -> signService().login(credentials));
			assertThrows(TalronoApiException.class, () -> AzServiceFactory.getAzClicService(httpConfiguration).doInit("app-1", "s", "e", "d", "c"));
		} finally {
			// Restored so later tests reach the running host.
			httpConfiguration.setBaseHost(baseHost);
		}
	}
}

/*
 * Starts the server in-process and checks over real HTTP that a body comes back wrapped and an
 * empty body gets status 500.
 */
package alnelin.customerreregistration_0_1;

import static org.junit.Assert.assertEquals;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.junit.Test;

public class CustomerReRegistrationTest {

	static HttpURLConnection post(String body) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:8088/customer").openConnection();
		// Enabling output is required to send a request body and makes the request a POST.
		connection.setDoOutput(true);
		connection.getOutputStream().write(body.getBytes());
		return connection;
	}

	@Test
	public void reRegistersCustomerAndRefusesEmptyBody() throws Exception {
		// The server binds fixed port 8088, so the test fails if that port is taken.
		CustomerReRegistration.main(new String[0]);
		InputStream in = post("{\"id\":7}").getInputStream();
		// The \A delimiter makes next() return the whole stream as one token.
		assertEquals("{\"customer\":{\"id\":7}}", new Scanner(in).useDelimiter("\\A").next());
		assertEquals(500, post("").getResponseCode());
	}
}

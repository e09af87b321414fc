/*
 * Serves a POST endpoint at /customer on a JDK HTTP server that returns the posted body wrapped in
 * a customer JSON object. Each request's raw body goes into a map under BODY, which is handed with
 * the resource to RestResponseWriter. The loop process expects a scope holding that map under
 * restRequest and an output stream under restResponseStream.
 */
package alnelin.customerreregistration_0_1;

import java.io.OutputStream;
import java.net.URI;
import java.sql.Connection;
import java.util.HashMap;
import java.util.Map;

import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.core.StreamingOutput;

import org.glassfish.jersey.jdkhttp.JdkHttpServerFactory;
import org.glassfish.jersey.server.ResourceConfig;

public class CustomerReRegistration {

	@Path("/customer")
	public static class RestServiceProviderImpl4TalendJob {

		final CustomerReRegistration job = new CustomerReRegistration();

		@POST
		public StreamingOutput reRegister(String body) {
			Map<String, Object> request = new HashMap<String, Object>();
			request.put("BODY", body);
			return new RestResponseWriter(this, request);
		}

		void populateRequestWithJobContext(Map<String, Object> scope, CustomerReRegistration job) {
			scope.put("job", job);
		}

		void closePassedDataSourceConnections(Map<String, Object> scope) {
			// Closes every Connection found among the scope's values, printing a failed close and
			// carrying on so one failure doesn't leave the others open.
			for (Object value : scope.values()) {
				if (value instanceof Connection) {
					try {
						((Connection) value).close();
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}
		}
	}

	void tRESTRequest_1_LoopProcess(Map<String, Object> scope) throws Exception {
		String body = (String) ((Map) scope.get("restRequest")).get("BODY");
		// An empty body throws before anything is written, so no partial JSON reaches the stream.
		if (body.isEmpty()) {
			throw new IllegalArgumentException("no customer to re-register");
		}
		((OutputStream) scope.get("restResponseStream")).write(("{\"customer\":" + body).getBytes());
		scope.put("restResponseWrappingClosure", "}");
	}

	public static void main(String[] args) {
		JdkHttpServerFactory.createHttpServer(URI.create("http://localhost:8088/"), new ResourceConfig(RestServiceProviderImpl4TalendJob.class));
	}
}

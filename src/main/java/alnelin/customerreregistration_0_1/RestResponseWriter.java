/*
 * Streams a REST response by running the job's request loop with the output stream and request in
 * a shared variable map, then writing any closing text the loop left there; failures become HTTP
 * 500, and connections are closed afterwards.
 */
package alnelin.customerreregistration_0_1;

import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.StreamingOutput;

class RestResponseWriter implements StreamingOutput { 

		final CustomerReRegistration.RestServiceProviderImpl4TalendJob restServiceProvider;
		private final Map request;
		RestResponseWriter(CustomerReRegistration.RestServiceProviderImpl4TalendJob restServiceProvider, Map request) { 
			super();
			this.restServiceProvider = restServiceProvider;
			this.request = request;
		}

		public void write(OutputStream entity) { 
			Map<String, Object> _talend_run_job_method_variable_scope = new HashMap<String, Object>(); 
			try {
		          _talend_run_job_method_variable_scope.put("restResponseStream", entity);
		          _talend_run_job_method_variable_scope.put("restRequest", request);
		          // Runs before the loop so the map it reads already holds the job's entries.
		          restServiceProvider.populateRequestWithJobContext(_talend_run_job_method_variable_scope, restServiceProvider.job);
		          restServiceProvider.job.tRESTRequest_1_LoopProcess(_talend_run_job_method_variable_scope);
		          // The key exists only if the loop stored it; getBytes uses the platform default
		          // charset.
		          if(_talend_run_job_method_variable_scope.containsKey("restResponseWrappingClosure")){
		               entity.write(((String) _talend_run_job_method_variable_scope.get("restResponseWrappingClosure")).getBytes());
		          }
			} catch(Throwable ex) {
				ex.printStackTrace(); 
				// Any Throwable, errors included, is rethrown as status 500 once its trace is
				// printed.
				throw new WebApplicationException(ex, 500);
			} finally {
				// Runs on success and failure alike, working from whatever the loop placed in the
				// map.
				restServiceProvider.closePassedDataSourceConnections(_talend_run_job_method_variable_scope);
			}
		} 
	}

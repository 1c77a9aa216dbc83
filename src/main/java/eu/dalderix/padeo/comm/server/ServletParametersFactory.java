/*
 * Builds a ServletParameters from the request's servlet path and its mode, version, previous and
 * admin parameters; the constructor throws IllegalArgumentException when the path does not match.
 */
package eu.dalderix.padeo.comm.server;

import javax.servlet.http.HttpServletRequest;

/**
 * Factory of ServletParameters objects.
 *
 */
public class ServletParametersFactory {
	public IServletParameters createServletParameters(HttpServletRequest request) {
    return new ServletParameters(request.getServletPath(), request.getParameter("mode"),
                                 request.getParameter("version"), request.getParameter("previous"),
                                 request.getParameter("admin"));
	}
}

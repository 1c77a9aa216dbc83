package eu.dalderix.padeo.comm.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.exec.ExecuteException;

/**
 * This reads a process's output on its own thread and collects the framework versions it finds. A
 * failure of the process is recorded separately through setFailure.
 */
public class CheckDotNetOutHandler implements Runnable {

	/**
	 * This matches a registry query line such as "    Version    REG_SZ    4.8.3761". Only the
	 * first three numbers are kept, and an optional fourth part is accepted but dropped.
	 */
	private static final String REGISTRY_PATTERN = "\\s+Version\\s+REG_SZ\\s+(\\d+)\\.(\\d+)\\.(\\d+)(\\.\\d+)?";
	private BufferedReader reader;
	private Pattern pattern;
	private Set<FrameworkVersion> versions = new HashSet<>();
	private ExecuteException execException = null;

	public CheckDotNetOutHandler(BufferedReader reader) {
		this.reader = reader;
		pattern = Pattern.compile(REGISTRY_PATTERN);
	}

	@Override
	public void run() {
		try {
			String line = reader.readLine();
			while (line != null) {
				Matcher matcher = pattern.matcher(line);
				if (matcher.matches()) {
					// A Set keeps the versions, so the same version on two lines is counted once.
					versions.add(new FrameworkVersion(Integer.parseInt(matcher.group(1)), Integer.parseInt(matcher.group(2)), Integer.parseInt(matcher.group(3))));
				}
				// Reading goes on until the process's output ends, however it arrives.
				line = reader.readLine();
			}
		} catch (IOException uncaught) {
			throw new RuntimeException(uncaught);
		}
	}

	/**
	 * @return true if the execution failed
	 */
	public boolean isFailure() {
		return execException != null;
	}

	/**
	 * @return the exception
	 */
	public ExecuteException getException() {
		return execException;
	}

	/**
	 * @param exception
	 *          the exception to set
	 */
	public void setFailure(ExecuteException exception) {
		this.execException = exception;
	}

	/**
	 * @return the versions
	 */
	public Set<FrameworkVersion> getVersions() {
		return versions;
	}

	/**
	 * @return the highest version
	 */
	public FrameworkVersion getHighestVersion() {
		// This returns null when no version was found, and hasValidVersion then answers false.
		FrameworkVersion ret = null;
		if (versions.size() > 0) {
			ret = Collections.max(versions);
		}
		return ret;
	}

	/**
	 * @return true if the highest version found is valid
	 */
	public boolean hasValidVersion() {
		FrameworkVersion highest = getHighestVersion();
		return (highest == null ? false : highest.isValid());
	}

}

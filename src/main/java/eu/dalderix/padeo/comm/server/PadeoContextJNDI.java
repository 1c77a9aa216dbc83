package eu.dalderix.padeo.comm.server;

/**
 * This is a bean holding raw string settings, presumably bound from JNDI, before they are copied
 * into PadeoContext.
 */
public class PadeoContextJNDI {

	private String jseRoot;
	private String workDir;
	private String wixDir;
	private String dbAlias;
	private String hibernateConnection;
	private String analytics;
	private String dbDir;
	/**
	 * This holds the class name passed to PadeoContext.setServletParametersFactory. Null selects
	 * the default factory there.
	 */
	private String uriParserFactory;
	private String webclientDir;
	/**
	 * The embedded database starts by default unless the value is set to false.
	 */
	private Boolean startEmbeddedDb = Boolean.TRUE;
	/**
	 * The port stays null when it is not set, and the setter accepts null too.
	 */
	private Integer dbPort;

	public String getJseRoot() {
		return this.jseRoot;
	}

	public void setJseRoot(String jseRoot) {
		this.jseRoot = jseRoot;
	}

	/**
	 * @return the work dir
	 */
	public String getWorkDir() {
		return this.workDir;
	}

	/**
	 * @param workDir
	 *            the workDir to set
	 */
	public void setWorkDir(String workDir) {
		this.workDir = workDir;
	}

	/**
	 * @return the wix dir
	 */
	public String getWixDir() {
		return this.wixDir;
	}

	/**
	 * @param wixDir
	 *            the wixDir to set
	 */
	public void setWixDir(String wixDir) {
		this.wixDir = wixDir;
	}

	/**
	 * @return the startEmbeddedDb
	 */
	public Boolean getStartEmbeddedDb() {
		return this.startEmbeddedDb;
	}

	/**
	 * @param startEmbeddedDb
	 *            the startEmbeddedDb to set
	 */
	public void setStartEmbeddedDb(Boolean startEmbeddedDb) {
		this.startEmbeddedDb = startEmbeddedDb;
	}

	/**
	 * @return the dbAlias
	 */
	public String getDbAlias() {
		return this.dbAlias;
	}

	/**
	 * @param dbAlias
	 *            the dbAlias to set
	 */
	public void setDbAlias(String dbAlias) {
		this.dbAlias = dbAlias;
	}

	/**
	 * @return the dbPort
	 */
	public Integer getDbPort() {
		return this.dbPort;
	}

	/**
	 * @param dbPort
	 *            the dbPort to set
	 */
	public void setDbPort(Integer dbPort) {
		this.dbPort = dbPort;
	}

	/**
	 * @return the hibernateConnection
	 */
	public String getHibernateConnection() {
		return this.hibernateConnection;
	}

	/**
	 * @param hibernateConnection
	 *            the hibernateConnection to set
	 */
	public void setHibernateConnection(String hibernateConnection) {
		this.hibernateConnection = hibernateConnection;
	}

	/**
	 * @return the analytics
	 */
	public String getAnalytics() {
		return this.analytics;
	}

	/**
	 * @param analytics
	 *            the analytics to set
	 */
	public void setAnalytics(String analytics) {
		this.analytics = analytics;
	}

	/**
	 * @return the dbDir
	 */
	public String getDbDir() {
		return this.dbDir;
	}

	/**
	 * @param dbDir
	 *            the dbDir to set
	 */
	public void setDbDir(String dbDir) {
		this.dbDir = dbDir;
	}

	/**
	 * @return the factory
	 */
	public String getUriParserFactory() {
		return this.uriParserFactory;
	}

	/**
	 * @param factory
	 *            the factory to set
	 */
	public void setUriParserFactory(String factory) {
		this.uriParserFactory = factory;
	}

	/**
	 * @return the webclientDir
	 */
	public String getWebclientDir() {
		return this.webclientDir;
	}

	/**
	 * @param webclientDir
	 *            the webclientDir to set
	 */
	public void setWebclientDir(String webclientDir) {
		this.webclientDir = webclientDir;
	}
}

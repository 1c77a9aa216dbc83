/*
 * JAXB root element and serializable transfer object describing one startup mode. It holds an id
 * and a startup number, a shortcut type and name, a default flag, a parameter string, a URL and an
 * icon. Values are stored and returned as given, without checks.
 */
package eu.dalderix.padeo.objects.server.ws;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "StartupMode")
public class StartupMode implements Serializable {

	private static final long serialVersionUID = 1091779636548801559L;

	private int id;
	private int startupNumber;
	/**
	 * An int code whose values are not interpreted here; it starts at 0.
	 */
	private int shortcutType;
	/**
	 * A plain boolean, so it reads false until setDefaultMode(true) is called.
	 */
	private boolean defaultMode;
	private String parameter;
	private String shortcutName;
	private String prowcappURL;
	private String icon;

	public int getId() {
		return this.id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getStartupNumber() {
		return this.startupNumber;
	}

	public void setStartupNumber(int startupNumber) {
		this.startupNumber = startupNumber;
	}

	public boolean isDefaultMode() {
		return this.defaultMode;
	}

	public void setDefaultMode(boolean defaultMode) {
		this.defaultMode = defaultMode;
	}

	public String getParameter() {
		return this.parameter;
	}

	public void setParameter(String parameter) {
		this.parameter = parameter;
	}

	public String getShortcutName() {
		return this.shortcutName;
	}

	public void setShortcutName(String name) {
		this.shortcutName = name;
	}

	public int getShortcutType() {
		return this.shortcutType;
	}

	public void setShortcutType(int shortcutType) {
		this.shortcutType = shortcutType;

	}

	public String getProwcappURL() {
		return this.prowcappURL;
	}

	public void setProwcappURL(String prowcappURL) {
		this.prowcappURL = prowcappURL;

	}

	public String getIcon() {
		return this.icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;

	}
}

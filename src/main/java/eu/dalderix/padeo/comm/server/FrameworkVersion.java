package eu.dalderix.padeo.comm.server;

/**
 * A .Net Framework version (major.minor.build) as reg.exe reports it. Versions order by major,
 * then minor, then build.
 */
public class FrameworkVersion implements Comparable<FrameworkVersion> {
  private final int major;
  private final int minor;
  private final int build;

  public FrameworkVersion(int major, int minor, int build) {
    this.major = major;
    this.minor = minor;
    this.build = build;
  }

  /**
   * @return true if this version is at least 3.5, the minimum Padeo needs
   */
  public boolean isValid() {
    // The build is not looked at: 3.5.0 and 4.0.0 pass, 3.0.9 and 2.9.0 fail.
    return major > 3 || (major == 3 && minor >= 5);
  }

  @Override
  public int compareTo(FrameworkVersion other) {
    if (major != other.major) {
      return Integer.compare(major, other.major);
    }
    if (minor != other.minor) {
      return Integer.compare(minor, other.minor);
    }
    return Integer.compare(build, other.build);
  }

  @Override
  public int hashCode() {
    // Equal versions give equal codes, as equals requires. 3.5.100 gives (3 * 100 + 5) * 100000 +
    // 100 = 30500100.
    return (major * 100 + minor) * 100000 + build;
  }

  @Override
  public boolean equals(Object obj) {
    return obj instanceof FrameworkVersion && compareTo((FrameworkVersion) obj) == 0;
  }

  @Override
  public String toString() {
    return major + "." + minor + "." + build;
  }
}

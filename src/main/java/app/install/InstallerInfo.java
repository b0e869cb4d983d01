/*
 * The installing package name, with unknown true exactly when that name is null.
 */
package app.install;

public final class InstallerInfo {
    public final boolean unknown;
    public final String installer;

    public InstallerInfo(String installer) {
        this.unknown = installer == null;
        this.installer = installer;
    }
}

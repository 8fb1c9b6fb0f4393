/*
 * Declares no members, so implementing it adds no obligations.
 */
package app.savecontacts.util;

public interface BackupView {
}

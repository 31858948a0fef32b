/* Stand-in for the framework's error keys: messages keys of the server's refusals, by number. */
package un.kernel.util;

public interface AWError
{
	String[] genErrorFromServer2 = {
			"Server error", "Record not found", "Record already exists", "Record locked", "Invalid date",
			"Invalid code", "Invalid amount", "Invalid status", "Not authorised", "Missing data",
			"Invalid office", "Invalid account", "Insufficient balance", "Account expired", "Account suspended",
			"Duplicate reference", "Invalid period", "Operation not permitted",
			"Deletion only permitted on records with a start date after today" };
}

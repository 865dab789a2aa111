/*
 * Maps English message patterns to the text shown for the locale named by MessageFormatter.LOCALE,
 * and offers static helpers that format messages or build errors through one shared instance. The
 * constructor fills a table keyed by the English pattern; translate searches it only when asked
 * for that locale key and otherwise returns the fallback unchanged. Placeholders such as {0} stay
 * in the stored text.
 */
package VelbeVan;

import java.util.Hashtable;

public class LocalizedMessages implements MessageTranslator {
	/**
	 * Shared instance used by format and createError; the constructor is protected, so subclasses
	 * and code in the package can still build others.
	 */
	public static LocalizedMessages INSTANCE = new LocalizedMessages();
	
	private Hashtable<String, String> translations = null;
	
	protected LocalizedMessages() {
		// All entries are added here and this class never changes the table afterwards.
		translations = new Hashtable<String, String>();
		// Most entries map a pattern to itself, so a lookup returns the same text with its
		// placeholders in place.
		translations.put("Cannot read bytes from the stream.", "Cannot read bytes from the stream.");
		translations.put("Cannot write bytes to the stream.", "Cannot write bytes to the stream.");
		// Some values reword the key: 'The request operation timed out.' comes back as 'The
		// request operation is timeout.'.
		translations.put("The request operation timed out.", "The request operation is timeout.");
		translations.put("This operation is not supported.", "The operation is not supported.");
		// A key must match the caller's pattern character for character, placeholders included, or
		// the lookup misses.
		translations.put("The {0} protocol is not supported in this version of {1}.", "The {0} protocol is not supported in this version of {1}.");
		translations.put("The remoting server can't write to the log file at '{0}'. Error: {1}.", "The remoting server can't write to the log file at '{0}'. Error: {1}.");
		translations.put("The connection string cannot be empty.", "The connection string cannot be empty.");
		translations.put("The database [{0}] connection string is {1}.", "The database [{0}] connection string is {1}.");
		// Reworded: 'Connection test successful.' comes back as 'Test connection successful.'.
		translations.put("Connection test successful.", "Test connection successful.");
		// The value adds words around the placeholders: '{0} running on port {1}.' comes back as
		// '{0} remoting server starts on port {1}.'.
		translations.put("{0} running on port {1}.", "{0} remoting server starts on port {1}.");
		translations.put("{0} remoting server is starting.", "{0} remoting server is starting.");
		translations.put("Local port: {0}.", "Local port: {0}.");
		translations.put("Error: {0}", "Error: {0}");
		translations.put("The remoting daemon cannot be started.", "The remoting daemon could not be started.");
		// The option help texts from here on are keyed by their full sentence, so an edit to a
		// help string elsewhere must be copied here exactly, or the lookup misses and the English
		// text is used.
		translations.put("Display this help and exit.", "Display this help and exit.");
		translations.put("The database that clients will use to connect. If multiple databases are specified in the config file, connections are allowed to only the database specified on the command line.", "The database that clients will use to connect. If multiple databases are specified in the config file, connections are allowed to only the database specified on the command line.");
		translations.put("The user allowed to connect. Use a configuration file to configure multiple users. If a user is specified on the command line, then only that user is given access.", "The user allowed to connect. Use a configuration file to configure multiple users. If a user is specified on the command line, then only that user is given access.");
		translations.put("The password for the user specified with the user option. If both user and password are set on the command line, the users section in the config file is ignored.", "The password for the user specified with the user option. If both user and password are set on the command line, the users section in the config file is ignored.");
		translations.put("The connection string used to connect to the data source being surfaced.  If no connection string is specified on the command line, the connection string is read from the config file.", "The connection string used to connect to the data source being surfaced.  If no connection string is specified on the command line, the connection string is read from the config file.");
		// The defaults quoted in these help texts, such as port 3306, 25 connections and 20
		// seconds, are only text; this class reads none of them.
		translations.put("The port number to use to listen for TCP/IP connections. The default is 3306.", "The port number to use to listen for TCP/IP connections. The default is 3306.");
		translations.put("The maximum number of allowed TCP/IP connections. The default value is 25 connections.", "The maximum number of allowed TCP/IP connections. The default value is 25 connections.");
		translations.put("The session timeout time in seconds. The default is 20.", "The session timeout time in seconds. The default is 20.");
		translations.put("The path of the configuration file for the daemon.", "The path of configuration file for the daemon.");
		translations.put("The protocol used for remoting. The options are MYSQL or TDS. The default value is MYSQL.", "The protocol used for remoting. The options are: MYSQL or TDS. The default value is MYSQL.");
		translations.put("The path of the logfile.", "The path of the logfile.");
		translations.put("The verbosity of the log. The options are 1 (errors only) or 2 (informational). The default is 1.", "The verbosity of the log. The options are 1 (errors only), 2 (informational). The default is 1.");
		translations.put("The database to test the connection with. If this property is not specified, the default database is used.", "The database to test the connection with. If this property is not specified, the default database is used.");
		translations.put("Displays the NodeId of this machine.", "Displays the NodeId of this machine.");
		translations.put("Displays the version of the driver.", "Displays the version of the driver.");
		translations.put("Installs the license on this machine. This option will prompt you for the type of license and other details.", "Installs the license on this machine. This option will prompt you for the type of license and other details.");
		translations.put("Install remoting service.", "Install remoting service.");
		translations.put("Uninstall remoting service.", "Uninstall remoting service.");		
		// The value adds a colon after 'from'.
		translations.put("Incoming connection request from {0}:{1}.", "Incoming connection request from: {0}:{1}.");
		translations.put("User {0} connected from {1}:{2}.", "User {0} connected from {1}:{2}.");
		// Reworded, but the single {0} still carries the reason.
		translations.put("The query failed: '{0}'.", "The query fails, the reason is '{0}'.");
		translations.put("The {0} was successful: {1} affected results ({2} ms).", "The {0} was successful: {1} affected results ({2} ms).");
		translations.put("The {0} failed: {1}. Error: {2}.", "The {0} failed: {1}. Error: {2}.");
		translations.put("The DSN '{0}' does not exist.", "The DSN '{0}' does not exist.");
		translations.put("The database '{0}' doesn't exist.", "The database '{0}' doesn't exist.");
		translations.put("Invalid operation.", "Invalid operation.");
		translations.put("Selected database '{0}'.", "Selected database '{0}'.");
		// The value is written as Unicode escapes rather than English text, and it keeps the {0},
		// {1} and {2} placeholders.
		translations.put("Access denied for user '{0}'@'{1}'. {2}", "\u30e6\u30fc\u30b6\u30fc'{0}'@'{1}'.{2}\u306b\u5bfe\u3057\u3066\u3001\u30a2\u30af\u30bb\u30b9\u304c\u5374\u4e0b\u3055\u308c\u307e\u3057\u305f\u3002");
		translations.put("The user {0} does not have the permission for {1}" , "The user {0} does not have the permission for {1}");
		translations.put("The '{0}' value for parameter {1} in function '{2}' is invalid.", "The '{0}' value for parameter {1} in function '{2}' is invalid.");
		translations.put("The Query on multiple databases is not supported.", "The Query on multiple databases is not supported.");
		// The scheduling log messages from here on map to themselves, so their ts, wait, cost and
		// count fields read the same either way.
		translations.put("Enqueue {0},ts={1}(ms),total={2},used={3},len={4}.", "Enqueue {0},ts={1}(ms),total={2},used={3},len={4}.");
		translations.put("Schedule incoming packet,ts={0}(ms),wait={1}(ms),cost={2}(ms),n={3}.", "Schedule incoming packet,ts={0}(ms),wait={1}(ms),cost={2}(ms),n={3}.");
		translations.put("Failed attempt to schedule incoming packet,ts={0}(ms),wait={1}(ms),n={2}.", "Failed attempt to schedule incoming packet,ts={0}(ms),wait={1}(ms),n={2}.");
		translations.put("Create thread to schedule incoming packet,ts={0}(ms),total={1},used={2},n={3}", "Create thread to schedule incoming packet,ts={0}(ms),total={1},used={2},n={3}");
		translations.put("Thread to schedule {0} exited,ts={1}(ms),lifecycle={2}(ms),total={3},used={4},n={5}", "Thread to schedule {0} exited,ts={1}(ms),lifecycle={2}(ms),total={3},used={4},n={5}");
		translations.put("Fatal exception to schedule incoming packet,ts={0}(ms),n={1},{2}", "Fatal exception to schedule incoming packet,ts={0}(ms),n={1},{2}");
		translations.put("Invalid connection. The current connection could be disconnected or not be available.{0},{1}", "Invalid connection. The current connection could be disconnected or not be available.{0},{1}");
		translations.put("No selected database.", "No selected database.");
		translations.put("This application is unable to connect to Acme Relay Service due to a large number of metadata requests. Please reach out to support@acme.example for help resolving this issue.", "This application is unable to connect to Acme Relay Service due to a large number of metadata requests. Please reach out to support@acme.example for help resolving this issue.");
		translations.put("Insufficient filtering condition in WHERE clause for system table '{0}'", "Insufficient filtering condition in WHERE clause for system table '{0}'");
		// The escaped quotes around the setting name belong to both key and value and must match
		// the caller's string.
		translations.put("Require more threads to schedule SMP packet,max={0},used={1},n={2}. Please set an appropriate value for \"MaxSmpThreadNum\".", "Require more threads to schedule SMP packet,max={0},used={1},n={2}. Please set an appropriate value for \"MaxSmpThreadNum\".");
	}
	
	/**
	 * Returns fallback unless key equals MessageFormatter.LOCALE and the table holds a non-empty
	 * entry for fallback; translate(LOCALE, 'Connection test successful.') gives 'Test connection
	 * successful.', and any other key gives the fallback untouched.
	 */
	@Override
	public String translate(String key, String fallback) {
		String result = fallback;
		// equals is called on key, so key must not be null; the table is searched by the fallback
		// text, not by key.
		if(key.equals(MessageFormatter.LOCALE)) {
			// A null fallback makes Hashtable.get throw NullPointerException; an unknown pattern
			// gives null and leaves result as fallback.
			String translated = translations.get(fallback);
			if(!StringUtil.isNullOrEmpty(translated)) {
				result = translated;
			}
		}
		return result;
	}
	
	/**
	 * Hands INSTANCE to MessageFormatter as the translator, along with the pattern and arguments.
	 */
	public static String format(String pattern, Object...args) {
		return MessageFormatter.format(INSTANCE, pattern, args);
	}
	
	/**
	 * Returns the exception rather than throwing it; callers such as BaseSchemaReader throw the
	 * result themselves.
	 */
	public static AirtableException createError(String key, String message, Object... args)
	{
		return MessageFormatter.createError(INSTANCE, key, message, args);
	}
}

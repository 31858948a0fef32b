/*
 * Stand-in for the framework's binder information: the documents ("binders") the desktop offers,
 * with their operations, final actions and operation events, and the signed-in user, read from
 * the resource binders.txt (sign-in is not rebuilt).
 */
package so.kernel.core;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ClientBinderInfo
{
	private static List<ClientBinderInfo> binders;
	private static final Map<String, String> user = new HashMap<>();

	private final String documentClassName;
	private final String title;
	private final List<AbstractOperation> operations = new ArrayList<>();
	private final LinkedHashMap<Integer, String> operationEvents = new LinkedHashMap<>();

	private ClientBinderInfo(String documentClassName, String title)
	{
		this.documentClassName = documentClassName;
		this.title = title;
	}

	public static synchronized List<ClientBinderInfo> getBinders()
	{
		if (binders == null) {
			binders = new ArrayList<>();
			try (BufferedReader in = new BufferedReader(new InputStreamReader(
					ClientBinderInfo.class.getResourceAsStream("/binders.txt"), StandardCharsets.UTF_8))) {
				for (String line; (line = in.readLine()) != null;)
					if (!line.isBlank() && !line.startsWith("#"))
						read(line.split("\\|", -1));
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
		return binders;
	}

	private static void read(String[] f)
	{
		ClientBinderInfo last = binders.isEmpty() ? null : binders.get(binders.size() - 1);
		switch (f[0]) {
		case "user":
			user.put(f[1], f[2]);
			break;
		case "binder":
			binders.add(new ClientBinderInfo(f[1], f[2]));
			break;
		case "op":
			AbstractOperation op = new AbstractOperation(f[1]);
			op.setFinder("find".equals(f[2]));
			for (String a : f[3].split(";"))
				if (!a.isBlank()) {
					String[] p = a.split(":");
					op.getFinalActions().add(new AbstractOperation(Integer.parseInt(p[0].trim()), p[1], p[2]));
				}
			last.operations.add(op);
			break;
		case "event":
			last.operationEvents.put(Integer.parseInt(f[1].trim()), f[2]);
			break;
		default:
			throw new IllegalArgumentException("binders.txt: " + String.join("|", f));
		}
	}

	public static Enumeration<Object> getBinderNames(String documentClassName)
	{
		List<Object> names = new ArrayList<>();
		for (ClientBinderInfo b : getBinders())
			if (b.documentClassName.equals(documentClassName))
				names.add(b.getName());
		return Collections.enumeration(names);
	}

	public static String getUserProperty(String key)
	{
		getBinders();
		return user.get(key);
	}

	public String getName()
	{
		return title;
	}

	public String getDocumentClassName()
	{
		return documentClassName;
	}

	public String getTitle()
	{
		return title;
	}

	public List<AbstractOperation> getOperations()
	{
		return operations;
	}

	public AbstractOperation getOperation(String name)
	{
		for (AbstractOperation op : operations)
			if (op.getName().equals(name))
				return op;
		return null;
	}

	public LinkedHashMap<Integer, String> getOperationEvents()
	{
		return operationEvents;
	}
}

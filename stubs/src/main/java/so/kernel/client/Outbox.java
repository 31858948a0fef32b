// Stand-in for the framework's mail service (desktop helper): each SendMailEvent is written as a
// text file under target/mail/ and its path printed.
package so.kernel.client;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import so.kernel.core.Document;
import so.kernel.core.events.CommitedServerEvent;
import so.kernel.core.events.SendMailEvent;

class Outbox {
	private static int count;

	static synchronized Path send(SendMailEvent m) {
		String text = "To: " + String.join(", ", m.getTo()) + "\nSubject: " + m.getSubject()
				+ "\nAttachments: " + String.join(", ", m.getAttachments().stream().map(Outbox::name).toList()) + "\n\n" + m.getContent() + "\n";
		try {
			Path dir = Files.createDirectories(Paths.get("target", "mail"));
			Path file = dir.resolve("mail-" + System.currentTimeMillis() + "-" + (++count) + ".txt");
			Files.write(file, text.getBytes(StandardCharsets.UTF_8));
			System.out.println("Mail sent: " + file.toAbsolutePath());
			return file;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private static String name(Object attachment) {
		if (attachment instanceof Document d)
			return d.getDescription() + (d.de("INSTANCE_ID") != null && d.de("INSTANCE_ID").getContent() != null
					? " #" + d.de("INSTANCE_ID").getContent() : "");
		return attachment instanceof CommitedServerEvent ? "server reply" : String.valueOf(attachment);
	}
}

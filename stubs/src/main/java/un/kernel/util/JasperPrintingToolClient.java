// Stand-in for the framework's report printing client: the printer is a folder. A zipped PDF
// from the server is unzipped into target/print/ and its path printed (opened on a desktop
// unless the system property stub.noOpen is "true").
package un.kernel.util;

import java.awt.Desktop;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class JasperPrintingToolClient {
	private static final AtomicInteger ids = new AtomicInteger();

	/** The progress dialog of the real client is not shown; returns an id for endPrintDialog. */
	public static int startPrintDialog() {
		return ids.incrementAndGet();
	}

	public static void endPrintDialog(int id) {
	}

	/** Unzips the first entry, writes it as target/print/<name>.pdf and returns its path. */
	public static Path showZippedPDFPrint(byte[] zippedPDF) {
		try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zippedPDF))) {
			ZipEntry entry = in.getNextEntry();
			if (entry == null)
				throw new IOException("empty zip");
			String name = Paths.get(entry.getName()).getFileName().toString().replaceAll("(?i)\\.pdf$", "");
			Path dir = Files.createDirectories(Paths.get("target", "print"));
			Path file = dir.resolve(name + "-" + System.currentTimeMillis() + "-" + ids.incrementAndGet() + ".pdf");
			Files.write(file, in.readAllBytes());
			System.out.println("Printed: " + file.toAbsolutePath());
			open(file);
			return file;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** Opens a written file with the desktop's viewer, except when stub.noOpen is "true". */
	private static void open(Path file) {
		if ("true".equals(System.getProperty("stub.noOpen")) || !Desktop.isDesktopSupported()
				|| !Desktop.getDesktop().isSupported(Desktop.Action.OPEN))
			return;
		try {
			Desktop.getDesktop().open(file.toFile());
		} catch (IOException | RuntimeException e) {
			System.out.println("Cannot open " + file + ": " + e);
		}
	}
}

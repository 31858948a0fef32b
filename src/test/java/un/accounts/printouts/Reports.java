/*
 * Test helper of the printouts: saves an other payment or refund from the desktop as a cashier
 * would, chooses a report option, and prints a report, reading the totals of the PDF it wrote.
 */
package un.accounts.printouts;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Stream;

import javax.swing.JRadioButton;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;

import so.kernel.client.DesktopMain;
import so.kernel.client.DocumentWindow;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KNumberedSubDataSet;
import un.accounts.Dialogs;

public final class Reports
{
	private Reports()
	{
	}

	/** Saves an other payment (D_cashOthIn) or refund (D_cashOthOut) of one line at the office, paid by the means (code, amount pairs). */
	public static Document save(String cls, String office, String code, String amount, String... mops)
	{
		DocumentWindow w = DesktopMain.open(cls, "New", null);
		Document doc = w.getDocument();
		doc.ds("IDE").de("COD").tryToSetContent(office);
		DataSet oth = ((KNumberedSubDataSet) doc.ds("OTH")).at(1);
		oth.de("COD").tryToSetContent(code);
		oth.de("AMT").tryToSetContent(new BigDecimal(amount));
		for (int i = 0; i < mops.length; i += 2) {
			DataSet mop = ((KNumberedSubDataSet) doc.ds("MOP")).at(i / 2 + 1);
			mop.de("COD").tryToSetContent(mops[i]);
			if (mops[i].equals("CHQ"))
				mop.de("BNK").tryToSetContent("B01");
			mop.de(cls.endsWith("In") ? "TEN" : "AMT").tryToSetContent(new BigDecimal(mops[i + 1]));
		}
		Dialogs.answering(() -> assertTrue(w.finalAction(258)), "OK", "Close");
		return doc;
	}

	/** Selects the report option whose label is given, as a click on its radio button. */
	public static void choose(Container c, String caption)
	{
		for (Component k : c.getComponents())
			if (k instanceof JRadioButton b && caption.equals(b.getText()))
				b.doClick();
			else if (k instanceof Container sub)
				choose(sub, caption);
	}

	/** Prints the report; its lines "name: amount" (Total too) as read from the PDF written. */
	public static Map<String, BigDecimal> print(DocumentWindow w) throws Exception
	{
		long start = System.currentTimeMillis();
		assertTrue(w.finalAction(260), () -> w.messages().toString());
		Path pdf;
		try (Stream<Path> files = Files.list(Path.of("target/print"))) {
			pdf = files.filter(f -> f.toString().endsWith(".pdf") && f.toFile().lastModified() >= start - 1000)
					.max(Comparator.comparing(f -> f.toFile().lastModified())).orElseThrow();
		}
		Map<String, BigDecimal> lines = new LinkedHashMap<>();
		try (PDDocument d = Loader.loadPDF(pdf.toFile())) {
			for (String l : new PDFTextStripper().getText(d).split("\\R"))
				if (l.matches(".+: -?\\d+\\.\\d\\d"))
					lines.put(l.substring(0, l.lastIndexOf(": ")), new BigDecimal(l.substring(l.lastIndexOf(": ") + 2)));
		}
		return lines;
	}

	/** How much a line's amount grew from one report to the other (an absent line counts zero). */
	public static String grew(Map<String, BigDecimal> before, Map<String, BigDecimal> after, String line)
	{
		return after.getOrDefault(line, BigDecimal.ZERO).subtract(before.getOrDefault(line, BigDecimal.ZERO)).toPlainString();
	}
}

/*
 * Job of the daybook summary, run from the desktop: only the user's offices are offered; a date
 * without a daybook at the office is refused; for a date with one, the summary printed each of
 * the three ways totals the payments and refunds saved at the office that day (a seeded one on
 * its own day).
 */
package un.accounts.printouts.CashDayBook.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.Component;
import java.awt.Container;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import javax.swing.JComboBox;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import so.kernel.client.DesktopMain;
import so.kernel.client.DocumentWindow;
import so.kernel.client.elf.ElfField;
import so.kernel.core.Document;
import un.accounts.printouts.Reports;

class CashDayBookTest
{
	private static final String[] OPTIONS = { "Type of Operation", "Means of Payment", "Budget Account" };

	@BeforeAll
	static void startDesktop()
	{
		DesktopMain.main(new String[0]);
	}

	/** How many offices the lists of the office code field offer. */
	private static int offices(Container c)
	{
		int n = 0;
		for (Component k : c.getComponents())
			if (k instanceof ElfField f && "Office Code".equals(f.getToolTipText()))
				n += ((JComboBox<?>) f.getComponent(0)).getItemCount();
			else if (k instanceof Container sub)
				n += offices(sub);
		return n;
	}

	@SuppressWarnings("unchecked")
	@Test
	void printDaybookSummaryThreeWays() throws Exception
	{
		DocumentWindow w = DesktopMain.open("un.accounts.printouts.CashDayBook.D_CashDayBook", "Print", null);
		Document doc = w.getDocument();
		assertEquals(2, offices(w.getVisualDocument()));
		doc.ds("CUO").de("COD").tryToSetContent("CUO02");
		assertEquals("Main Seaport Office", doc.ds("CUO").de("NAM").getContent());
		doc.de("DAT").tryToSetContent(new SimpleDateFormat("yyyy-MM-dd").parse("2020-03-02"));
		assertEquals("No cash daybook found for this date at this custom office", doc.ds("CUO").de("COD").getErrorText());
		assertFalse(w.finalAction(260));
		doc.de("DAT").tryToSetContent(new Date());
		assertNull(doc.de("DAT").getErrorText());
		assertEquals("01/01/2025", new SimpleDateFormat("dd/MM/yyyy").format(doc.de("DOC").getContent()));

		Map<String, BigDecimal>[] before = new Map[3];
		for (int i = 0; i < 3; i++) {
			Reports.choose(w.getVisualDocument(), OPTIONS[i]);
			before[i] = Reports.print(w);
		}
		Reports.save("un.accounts.cashOthIn.D_cashOthIn", "CUO02", "FEE", "70", "CSH", "50", "CHQ", "30");
		Reports.save("un.accounts.cashOthOut.D_cashOthOut", "CUO02", "EXP", "15", "CSH", "15");
		Map<String, BigDecimal>[] after = new Map[3];
		for (int i = 0; i < 3; i++) {
			Reports.choose(w.getVisualDocument(), OPTIONS[i]);
			after[i] = Reports.print(w);
			assertEquals("55.00", Reports.grew(before[i], after[i], "Total"));
		}
		assertEquals("70.00 -15.00", Reports.grew(before[0], after[0], "Other payments") + " " + Reports.grew(before[0], after[0], "Other refunds"));
		// the change given back (10) is cash
		assertEquals("25.00 30.00", Reports.grew(before[1], after[1], "Cash") + " " + Reports.grew(before[1], after[1], "Cheque"));
		assertEquals("70.00 -15.00", Reports.grew(before[2], after[2], "FEE Processing fee") + " " + Reports.grew(before[2], after[2], "EXP Office expenses"));
		// the seeded payment counts on its own day
		doc.de("DAT").tryToSetContent(new SimpleDateFormat("yyyy-MM-dd").parse("2025-05-16"));
		Reports.choose(w.getVisualDocument(), OPTIONS[0]);
		assertEquals("1350.00", Reports.print(w).get("Payment of declarations").toPlainString());
		w.close();
	}
}

/*
 * Job of the shift summary, run from the desktop: the summary by type of operation of an office for
 * the day's current shift (of eight hours) totals the refund saved before it; the next shift has
 * none of it.
 */
package un.accounts.printouts.ShiftSummary.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.math.BigDecimal;
import java.time.LocalTime;
import java.util.Date;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import so.kernel.client.DesktopMain;
import so.kernel.client.DocumentWindow;
import so.kernel.core.Document;
import un.accounts.printouts.Reports;

class ShiftSummaryTest
{
	@BeforeAll
	static void startDesktop()
	{
		DesktopMain.main(new String[0]);
	}

	@Test
	void printShiftSummary() throws Exception
	{
		DocumentWindow w = DesktopMain.open("un.accounts.printouts.ShiftSummary.D_ShiftSummary", "Print", null);
		Document doc = w.getDocument();
		int shift = LocalTime.now().getHour() / 8 + 1;
		doc.ds("CUO").de("COD").tryToSetContent("CUO02");
		doc.de("DAT").tryToSetContent(new Date());
		doc.de("SFT").tryToSetContent("" + shift);
		Reports.choose(w.getVisualDocument(), "Type of Operation");
		Map<String, BigDecimal> before = Reports.print(w);
		Reports.save("un.accounts.cashOthOut.D_cashOthOut", "CUO02", "EXP", "12", "CSH", "12");
		Map<String, BigDecimal> after = Reports.print(w);
		assertEquals("-12.00 -12.00", Reports.grew(before, after, "Other refunds") + " " + Reports.grew(before, after, "Total"));
		doc.de("SFT").tryToSetContent("" + (shift % 3 + 1));
		assertEquals(Map.of("Total", new BigDecimal("0.00")), Reports.print(w));
		w.close();
	}
}

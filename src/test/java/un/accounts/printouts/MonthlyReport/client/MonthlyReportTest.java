/*
 * Job of the monthly report, run from the desktop: the report by budget account of an office for
 * the month totals the payment saved before it; a month that does not exist is refused.
 */
package un.accounts.printouts.MonthlyReport.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import so.kernel.client.DesktopMain;
import so.kernel.client.DocumentWindow;
import so.kernel.core.Document;
import un.accounts.printouts.Reports;

class MonthlyReportTest
{
	@BeforeAll
	static void startDesktop()
	{
		DesktopMain.main(new String[0]);
	}

	@Test
	void printMonthlyReport() throws Exception
	{
		DocumentWindow w = DesktopMain.open("un.accounts.printouts.MonthlyReport.D_MonthlyReport", "Print", null);
		Document doc = w.getDocument();
		doc.ds("CUO").de("COD").tryToSetContent("CUO02");
		doc.de("YEA").tryToSetContent(new BigDecimal(LocalDate.now().getYear()));
		doc.de("MTH").tryToSetContent(new BigDecimal(LocalDate.now().getMonthValue()));
		Reports.choose(w.getVisualDocument(), "Budget Account");
		Map<String, BigDecimal> before = Reports.print(w);
		Reports.save("un.accounts.cashOthIn.D_cashOthIn", "CUO02", "AUC", "35", "CHQ", "35");
		Map<String, BigDecimal> after = Reports.print(w);
		assertEquals("35.00 35.00", Reports.grew(before, after, "AUC Auction proceeds") + " " + Reports.grew(before, after, "Total"));
		doc.de("MTH").tryToSetContent(new BigDecimal(13));
		assertFalse(w.finalAction(260));
		assertEquals("[The year or the month is missing or wrong]", w.messages().toString());
		w.close();
	}
}

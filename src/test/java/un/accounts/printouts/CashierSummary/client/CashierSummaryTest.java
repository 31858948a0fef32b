/*
 * Job of the cashier summary, run from the desktop: the summary by means of payment of the
 * signed-in cashier at an office for the day totals the payment saved before it; another cashier's
 * summary has none of it.
 */
package un.accounts.printouts.CashierSummary.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import so.kernel.client.DesktopMain;
import so.kernel.client.DocumentWindow;
import so.kernel.core.Document;
import un.accounts.printouts.Reports;

class CashierSummaryTest
{
	@BeforeAll
	static void startDesktop()
	{
		DesktopMain.main(new String[0]);
	}

	@Test
	void printCashierSummary() throws Exception
	{
		DocumentWindow w = DesktopMain.open("un.accounts.printouts.CashierSummary.D_CashierSummary", "Print", null);
		Document doc = w.getDocument();
		doc.ds("CUO").de("COD").tryToSetContent("CUO02");
		doc.de("DAT").tryToSetContent(new Date());
		doc.de("CSH").tryToSetContent("CASHIER1");
		Reports.choose(w.getVisualDocument(), "Means of Payment");
		Map<String, BigDecimal> before = Reports.print(w);
		Reports.save("un.accounts.cashOthIn.D_cashOthIn", "CUO02", "FEE", "20", "CSH", "20");
		Map<String, BigDecimal> after = Reports.print(w);
		assertEquals("20.00 20.00", Reports.grew(before, after, "Cash") + " " + Reports.grew(before, after, "Total"));
		doc.de("CSH").tryToSetContent("ACCT1");
		assertEquals(Map.of("Total", new BigDecimal("0.00")), Reports.print(w));
		w.close();
	}
}

/*
 * Job of the crediting of a credit account, run from the desktop: the account looked up with its
 * holder's name and address, the amount raising the current balance, the commit raising the stored
 * balance, and the document printed from the end-of-transaction dialog.
 */
package un.accounts.CreditingCreAcc.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;

import org.junit.jupiter.api.Test;

import so.kernel.client.DesktopMain;
import so.kernel.client.DocumentWindow;
import so.kernel.core.ConnectionToServer;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import stub.server.Store;
import stub.server.StubServer;
import un.accounts.Dialogs;
import un.accounts.CreditingCmpGua.client.CreditingCmpGuaTest;

public class CreditingCreAccTest
{
	/** Stores a credit account of the declarant with that code, as the credit account document does. */
	public static Store account(String code, String declarant)
	{
		Store st = ((StubServer) ConnectionToServer.getConnection()).getStore();
		DataSet acc = new DataSet();
		Store.put(acc, "ACC.COD", code);
		Store.put(acc, "ACC.OWN.DEC", declarant);
		Store.put(acc, "ACC.OWN.NAM", "Declarant " + declarant);
		Store.put(acc, "ACC.OWN.ADD", "1 Quay Street");
		Store.put(acc, "ACC.AMT", new BigDecimal(5000));
		st.add("un.accounts.MngCreAcc.D_MngCreAcc", acc, "A");
		return st;
	}

	@Test
	void creditAccount() throws Exception
	{
		Store st = account("CA7001", "D0001");
		DocumentWindow w = DesktopMain.open("un.accounts.CreditingCreAcc.D_CreditingCreAcc", "New", null);
		Document doc = w.getDocument();
		doc.ds("IDE").de("COD").tryToSetContent("CUO01");
		doc.ds("GUA").de("COD").tryToSetContent("CG0001");
		assertEquals("Account not found", doc.ds("GUA").de("COD").getErrorText());
		doc.ds("GUA").de("COD").tryToSetContent("CA7001");
		assertEquals("D0001", doc.ds("GUA").de("HOL").getContent());
		assertEquals("Declarant D0001", doc.ds("GUA").de("NAM").getContent());
		assertEquals("1 Quay Street", doc.ds("GUA").de("ADD").getContent());
		doc.ds("AMT").de("ADT").tryToSetContent(new BigDecimal(750));
		assertEquals(new BigDecimal("750.00"), doc.ds("BAL").de("CUR").getContent());
		long start = System.currentTimeMillis();
		Dialogs.answering(() -> assertTrue(w.finalAction(260)), "check:Print document|Close");
		assertTrue(CreditingCmpGuaTest.written("target/print", start, "D_CreditingCreAcc"));
		assertTrue(w.isClosed());
		assertEquals(0, new BigDecimal(750).compareTo(st.balance("CA7001", null)));
	}
}

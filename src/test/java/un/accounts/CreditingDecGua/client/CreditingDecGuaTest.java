/*
 * Job of the crediting of a declarant guarantee account, run from the desktop, and the steps it
 * shares with the crediting and debiting of transit and warehouse guarantee accounts: office
 * restricted, account looked up (an unknown one refused), amount typed on the page with the current
 * balance following, commit, end-of-transaction dialog, stored balance and summary moved.
 */
package un.accounts.CreditingDecGua.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.math.BigDecimal;
import java.util.Date;

import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import so.kernel.client.DesktopMain;
import so.kernel.client.DocumentWindow;
import so.kernel.client.elf.ElfField;
import so.kernel.core.ConnectionToServer;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import stub.server.Store;
import stub.server.StubServer;
import un.accounts.Dialogs;
import un.accounts.Records;

public class CreditingDecGuaTest
{
	@BeforeAll
	static void startDesktop()
	{
		DesktopMain.main(new String[0]);
	}

	/**
	 * Credits (or, for a debiting document, debits) the account by the amount from the desktop, the
	 * end-of-transaction dialog answered with answer; answers the document.
	 */
	public static Document job(String cls, String account, String amount, String answer)
	{
		boolean debit = cls.contains(".Debiting");
		Store st = ((StubServer) ConnectionToServer.getConnection()).getStore();
		BigDecimal before = st.balance(account, null), after = before.add(debit ? new BigDecimal(amount).negate() : new BigDecimal(amount));
		DocumentWindow w = DesktopMain.open(cls, "New", null);
		Document doc = w.getDocument();
		DataField cuo = doc.ds("IDE").de("COD"), cod = doc.ds("GUA").de("COD");
		cuo.tryToSetContent("CUO03");
		assertEquals("Warning - You are not authorized to process this in this office ", cuo.getErrorText());
		cuo.tryToSetContent("CUO01");
		assertNull(cuo.getErrorText());
		cod.tryToSetContent("XX0000");
		assertEquals("Account not found", cod.getErrorText());
		assertNull(doc.ds("AMT").de("PRE").getContent());
		cod.tryToSetContent(account);
		assertNull(cod.getErrorText());
		assertEquals(0, before.compareTo((BigDecimal) doc.ds("BAL").de("PRE").getContent()));
		for (Component c : w.getVisualDocument().getForm("General").getVisualPageAt(0).getComponents())
			if (c instanceof ElfField f && (debit ? "Withdrawn Amount" : "Additional Guarantee Amount").equals(f.getToolTipText())) {
				JTextField t = (JTextField) f.getComponent(0);
				assertTrue(t.isEditable());
				t.setText(amount);
				t.postActionEvent();
			}
		assertEquals(0, new BigDecimal(amount).compareTo((BigDecimal) doc.ds("AMT").de(debit ? "WTD" : "ADT").getContent()));
		assertEquals(0, after.compareTo((BigDecimal) doc.ds("BAL").de("CUR").getContent()));
		assertTrue(Dialogs.answering(() -> assertTrue(w.finalAction(260)), answer).get(0).contains("Store is done."));
		assertTrue(w.isClosed());
		assertEquals(0, after.compareTo(st.balance(account, null)));

		String kind = cls.substring(cls.length() - 6, cls.length() - 3), mng = "un.accounts.Mng" + kind + "Acc.D_Mng" + kind + "Acc";
		DocumentWindow s = DesktopMain.open(mng, "Account Summary", Records.keys(mng, account));
		DataSet sum = s.getDocument().ds("ACC").ds("SUM");
		sum.ds("DAT").de("BEG").tryToSetContent(new Date());
		sum.ds("DAT").de("END").tryToSetContent(new Date());
		s.getDocument().fire(new KernelEvent(s.getDocument(), kind.equals("Trs") ? 1041 : 3033));
		assertEquals(0, after.add((BigDecimal) doc.ds("AMT").de("PRE").getContent()).compareTo((BigDecimal) sum.de("REM").getContent()));
		s.close();
		return doc;
	}

	@Test
	void creditAccount()
	{
		Document doc = job("un.accounts.CreditingDecGua.D_CreditingDecGua", "DG0001", "400.50", "Close");
		assertEquals("D001", doc.ds("GUA").de("HOL").getContent());
		assertEquals("Swift Clearing Agency", doc.ds("GUA").de("NAM").getContent());
	}
}

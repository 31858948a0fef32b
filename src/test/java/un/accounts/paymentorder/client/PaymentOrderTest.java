/*
 * Jobs of the payment order, run from the desktop as a user would: create an order, modify and
 * generate it, pay it, and print its receipt and pre-form.
 */
package un.accounts.paymentorder.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import javax.swing.JComboBox;
import javax.swing.JLabel;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import so.kernel.client.DesktopMain;
import so.kernel.client.DocumentWindow;
import so.kernel.client.elf.ElfField;
import so.kernel.core.ConnectionToServer;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.SubDataSet;
import un.accounts.Dialogs;
import un.accounts.Records;
import un.accounts.paymentorder.D_PaymentOrder;

// Ordered: each job goes on with the order the one before stored.
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class PaymentOrderTest
{
	/**
	 * The document class name given to every DesktopMain.open call and searched for in the
	 * server's find.
	 */
	private static final String DOC = "un.accounts.paymentorder.D_PaymentOrder";
	/**
	 * Shared by the ordered tests: createOrder stores the saved order's INSTANCE_ID here, and
	 * every later test opens and reads that same order through it, so they depend on createOrder
	 * having run first.
	 */
	private static DataSet keys = new DataSet();

	@BeforeAll
	static void startDesktop()
	{
		DesktopMain.main(new String[0]);
	}

	private static void number(DataField f, String expected)
	{
		// Compared with compareTo rather than equals so that a scale difference such as 590
		// against 590.00 does not fail; the message names the field and its content.
		assertEquals(0, new BigDecimal(expected).compareTo(new BigDecimal(f.getString("0"))), f.getName() + " " + f.getContent());
	}

	private static VP_PaymentOrder page(DocumentWindow w)
	{
		return (VP_PaymentOrder) w.getVisualDocument().getVisualFormAt(0).getVisualPageAt(0);
	}

	/** Types the assessment reference 2025 L nbr of office CUO01 and adds the declaration. */
	private static void declaration(D_PaymentOrder doc, String nbr)
	{
		DataSet sad = doc.ds("TMP").ds("SAD");
		sad.ds("CUO").de("COD").tryToSetContent("CUO01");
		sad.ds("ASS").de("YEA").tryToSetContent("2025");
		sad.ds("ASS").de("SER").tryToSetContent("L");
		sad.ds("ASS").de("NBR").tryToSetContent(nbr);
		// The typed reference only sits in TMP; the tests check the SAD rows and window messages
		// only after this event is fired.
		doc.fire(new KernelEvent(doc, 1042));
	}

	private static void otherTax(D_PaymentOrder doc, String cod, String ref, String amt)
	{
		DataSet oth = doc.ds("TMP").ds("OTH");
		oth.de("COD").tryToSetContent(cod);
		oth.de("REF").tryToSetContent(ref);
		oth.de("AMT").tryToSetContent(new BigDecimal(amt));
		// As with declarations, the other tax is only taken from TMP after the event is fired.
		doc.fire(new KernelEvent(doc, 1028));
	}

	private static DataSet stored()
	{
		// The first stored order whose INSTANCE_ID equals the one in keys, or null.
		for (DataSet r : ConnectionToServer.getConnection().find(DOC))
			if (r.de("INSTANCE_ID").getContent().equals(keys.de("INSTANCE_ID").getContent()))
				return r;
		return null;
	}

	private static Object paid(String nbr)
	{
		for (Map<String, Object> r : ConnectionToServer.getConnection().table("SRV_SAD").getRows())
			if (nbr.equals(r.get("ASS_NBR")))
				return r.get("PAID");
		return null;
	}

	private static List<Path> prints() throws IOException
	{
		Path d = Path.of("target", "print");
		// No print folder yet means no prints, so an empty list is answered instead of letting
		// Files.list fail.
		if (!Files.isDirectory(d))
			return new ArrayList<>();
		try (Stream<Path> s = Files.list(d)) {
			return s.toList();
		}
	}

	/** The texts of the PDFs printed since the earlier list of prints. */
	private static List<String> printed(List<Path> before) throws IOException
	{
		List<String> out = new ArrayList<>();
		for (Path f : prints())
			if (!before.contains(f))
				try (var pdf = Loader.loadPDF(f.toFile())) {
					out.add(new PDFTextStripper().getText(pdf));
				}
		return out;
	}

	@Test
	@Order(1)
	void createOrder()
	{
		DocumentWindow w = DesktopMain.open(DOC, "New", null);
		D_PaymentOrder doc = (D_PaymentOrder) w.getDocument();
		VP_PaymentOrder vp = page(w);
		// the declarant among the user's codes, the office among the user's offices
		List<Object> choices = new ArrayList<>();
		// Only the page's direct children are looked at: the visible combo with the declarant
		// tooltip gives its first two items and count and gets D001 selected, and the office field
		// gives the item count of its first child combo.
		for (Component c : vp.getComponents())
			if (c instanceof JComboBox<?> box && box.isVisible() && "Declarant Code".equals(box.getToolTipText())) {
				choices.add(List.of(box.getItemAt(0), box.getItemAt(1), box.getItemCount()));
				box.setSelectedItem("D001");
			} else if (c instanceof ElfField f && "Customs Office Code".equals(f.getToolTipText()))
				choices.add(((JComboBox<?>) f.getComponent(0)).getItemCount());
		assertEquals(List.of(List.of("D001", "D002", 2), 2), choices);
		assertEquals("D001", doc.ds("TRA").ds("DEC").de("COD").getContent());
		// The office is picked through the page by its tooltip, and picking it fills in the office
		// name.
		Records.pick(vp, "Customs Office Code", "CUO01");
		assertEquals("Northern Border Post", doc.ds("IDE").de("NAM").getContent());

		// declarations: an unknown one, another declarant's and a duplicate refused, one removed
		SubDataSet sad = (SubDataSet) doc.ds("SAD");
		declaration(doc, "999");
		// Each refusal lands in the window messages and adds no row.
		assertEquals(List.of("Declaration not assessed or declaration inexistent"), w.messages());
		declaration(doc, "603");
		assertEquals(List.of("Declarant and declaration incompatible"), w.messages());
		declaration(doc, "601");
		assertEquals(1, sad.getRowCount());
		assertEquals("REF-0140", sad.getRow(0).ds("DEC").de("REF").getContent());
		// The renderer of row 0, column 4 of the declarations table shows "Original".
		assertEquals("Original", ((JLabel) vp.getSadTable().prepareRenderer(vp.getSadTable().getCellRenderer(0, 4), 0, 4)).getText());
		// The repeated 601 is refused through a dialog whose text is checked, answered "OK".
		assertTrue(Dialogs.answering(() -> declaration(doc, "601"), "OK").get(0).contains("already in the list"));
		otherTax(doc, "FEE", "F-21", "25");
		// After the FEE the tax table has three rows, counting 601's taxes and the fee.
		assertEquals(3, ((SubDataSet) doc.ds("TAX")).getRowCount());
		declaration(doc, "602");
		number(doc.ds("AMT").de("SAD"), "620");
		// The event carries Integer 1 as its source; after it one row is left, and the total drops
		// from 620 to 590, so 602 counted for 30.
		doc.fire(new KernelEvent(Integer.valueOf(1), 1043));
		assertEquals(1, sad.getRowCount());
		number(doc.ds("AMT").de("SAD"), "590");
		number(doc.ds("AMT").de("OTH"), "25");
		// 590 of declarations + 25 of other tax = 615.
		number(doc.ds("AMT").de("TOT"), "615");
		SubDataSet tax = (SubDataSet) doc.ds("TAX");
		assertEquals(3, tax.getRowCount());
		// Tax row 1 holds 90 after the removal, and the FEE stays last with its name filled in.
		number(tax.getRow(1).de("AMT"), "90");
		assertEquals("FEE", tax.getRow(2).de("COD").getContent());
		assertEquals("Processing fee", tax.getRow(2).de("NAM").getContent());

		List<String> shown = Dialogs.answering(() -> assertTrue(w.finalAction(258), () -> w.messages().toString()), "Close");
		// The sequence year and number are assigned by the save and read back for the done
		// message.
		String seq = doc.ds("SEQ").de("YEA").getString("") + " - " + doc.ds("SEQ").de("NBR").getString("");
		assertFalse(doc.ds("SEQ").de("NBR").getString("").isEmpty());
		assertTrue(shown.get(0).startsWith("New is done.\nPayment Order Reference: " + seq), shown.get(0));
		// The saved order has a real instance id, not -1, which becomes the key for the later
		// tests.
		assertNotEquals(-1, doc.de("INSTANCE_ID").getContent());
		assertTrue(w.isClosed());
		keys.add("INSTANCE_ID").tryToSetContent(doc.de("INSTANCE_ID").getContent());
		assertEquals(seq, stored().ds("SEQ").de("YEA").getString("") + " - " + stored().ds("SEQ").de("NBR").getString(""));
	}

	private static void mop(D_PaymentOrder doc, String cod, String ref, String bnk, String amt)
	{
		DataSet mop = doc.ds("TMP").ds("MOP");
		mop.de("COD").tryToSetContent(cod);
		mop.de("REF").tryToSetContent(ref);
		mop.de("BNK").tryToSetContent(bnk);
		// A null amount leaves the MOP amount field as it stands, so the amount the page proposes
		// is kept.
		if (amt != null)
			mop.de("AMT").tryToSetContent(new BigDecimal(amt));
		doc.fire(new KernelEvent(doc, 1025));
	}

	private static String seq(DataSet d)
	{
		return d.ds("SEQ").de("YEA").getString("") + " - " + d.ds("SEQ").de("NBR").getString("");
	}

	@Test
	@Order(2)
	void modifyThenGenerate() throws IOException
	{
		DocumentWindow w = DesktopMain.open(DOC, "Modify", keys);
		D_PaymentOrder doc = (D_PaymentOrder) w.getDocument();
		String seq = seq(stored());
		declaration(doc, "602");
		// Adding 602 back: 615 + 30 = 645.
		number(doc.ds("AMT").de("TOT"), "645");
		List<String> shown = Dialogs.answering(() -> assertTrue(w.finalAction(258), () -> w.messages().toString()), "Close");
		assertTrue(shown.get(0).startsWith("Modify is done.\nPayment Order Reference: " + seq), shown.get(0));
		assertEquals(2, ((SubDataSet) stored().ds("SAD")).getRowCount());

		// not paid before it is generated
		DocumentWindow pay = DesktopMain.open(DOC, "Pay", keys);
		mop((D_PaymentOrder) pay.getDocument(), "CSH", null, null, null);
		assertFalse(pay.finalAction(258));
		// Paying an order that has only been saved is refused with this message.
		assertEquals(List.of("The payment order must be generated before it is paid"), pay.messages());
		pay.close();

		DocumentWindow g = DesktopMain.open(DOC, "Generate", keys);
		List<Path> before = prints();
		// The end dialog ticks "Print pre-form" before closing, so exactly one new PDF is
		// expected.
		shown = Dialogs.answering(() -> assertTrue(g.finalAction(258), () -> g.messages().toString()), "check:Print pre-form|Close");
		assertTrue(shown.get(0).startsWith("Generate is done.\nPayment Order Reference: " + seq), shown.get(0));
		SubDataSet sad = (SubDataSet) stored().ds("SAD");
		// Generating sets both declaration rows to status 2.
		assertEquals(List.of(2, 2), List.of(sad.getRow(0).de("STA").getContent(), sad.getRow(1).de("STA").getContent()));
		List<String> printed = printed(before);
		assertEquals(1, printed.size());
		assertTrue(printed.get(0).contains("Payment Order - Pre-Form") && printed.get(0).contains(seq), printed.get(0));
	}

	@Test
	@Order(3)
	void payOrder() throws IOException
	{
		DocumentWindow w = DesktopMain.open(DOC, "Pay", keys);
		D_PaymentOrder doc = (D_PaymentOrder) w.getDocument();
		DataSet amt = doc.ds("AMT");
		number(amt.de("TOT"), "645");
		doc.ds("FCY").ds("CUR").de("COD").tryToSetContent("USD");
		// The USD equivalent of 645 is 258.
		number(doc.ds("FCY").ds("CUR").de("AMT"), "258");

		// a cheque: the remainder proposed, reference and bank required
		SubDataSet rows = (SubDataSet) doc.ds("MOP");
		doc.ds("TMP").ds("MOP").de("COD").tryToSetContent("CHQ");
		// Choosing CHQ proposes the whole 645 still to be collected.
		number(doc.ds("TMP").ds("MOP").de("AMT"), "645");
		mop(doc, "CHQ", null, null, "300");
		// Without reference and bank the cheque is not added; two messages are shown instead.
		assertEquals(0, rows.getRowCount());
		assertEquals(2, w.messages().size());
		mop(doc, "CHQ", "Q-881", "B01", "300");
		assertEquals(1, rows.getRowCount());
		// Once added, column 1 of the payments table shows the name of CHQ.
		assertEquals("Cheque", page(w).getMopTable().getValueAt(0, 1));
		List<String> shown = Dialogs.answering(() -> assertFalse(w.finalAction(258)), "OK");
		// 300 collected against 645 due is refused.
		assertEquals(List.of("ERROR: Amount to be paid is not equal to amount collected"), shown);

		// cash for the rest, more tendered than due: the change is given back
		doc.ds("TMP").ds("MOP").de("COD").tryToSetContent("CSH");
		// The amount proposed for cash is what remains, 645 − 300 = 345.
		number(doc.ds("TMP").ds("MOP").de("AMT"), "345");
		mop(doc, "CSH", null, null, "400");
		// Tendered 300 + 400 = 700, change 700 − 645 = 55, and MOP holds the 645 kept.
		number(amt.de("TEN"), "700");
		number(amt.de("CHG"), "55");
		number(amt.de("MOP"), "645");
		List<Path> before = prints();
		shown = Dialogs.answering(() -> assertTrue(w.finalAction(258), () -> w.messages().toString()), "check:Print receipt|Close");
		String receipt = doc.ds("IDE").de("SER").getString("") + " " + doc.ds("IDE").de("NBR").getString("");
		assertFalse(doc.ds("IDE").de("NBR").getString("").isEmpty());
		// The done message gives the order's sequence and then the receipt series and number
		// assigned by the payment.
		assertTrue(shown.get(0).contains("Pay is done.\nPayment Order Reference: " + seq(doc) + "\nReceipt ref: " + receipt), shown.get(0));
		assertEquals(List.of("1", "1"), List.of(paid("601"), paid("602")));
		// Payment sets declaration row 1 to status 3, one step past the 2 given by Generate, and
		// both declarations are flagged paid.
		assertEquals(3, ((SubDataSet) stored().ds("SAD")).getRow(1).de("STA").getContent());
		List<String> printed = printed(before);
		assertEquals(1, printed.size());
		assertTrue(printed.get(0).contains("Payment Order - Receipt " + doc.ds("IDE").de("YEA").getString("") + " " + receipt), printed.get(0));

		// a paid order is not changed again, its declarations are refused in another order
		DocumentWindow modify = DesktopMain.open(DOC, "Modify", keys);
		// A paid order can no longer be modified.
		assertFalse(modify.finalAction(258));
		assertEquals(List.of("The payment order is already paid"), modify.messages());
		modify.close();
		DocumentWindow next = DesktopMain.open(DOC, "New", null);
		next.getDocument().ds("TRA").ds("DEC").de("COD").tryToSetContent("D001");
		// 601, paid through this order, is refused in a new order for the same declarant.
		declaration((D_PaymentOrder) next.getDocument(), "601");
		assertEquals(List.of("Declaration already paid"), next.messages());
		next.close();
	}

	@Test
	@Order(4)
	void printReceiptAndPreForm() throws IOException
	{
		DataSet order = stored();
		DocumentWindow w = DesktopMain.open(DOC, "Print", keys);
		List<Path> before = prints();
		String ref = order.ds("IDE").de("YEA").getString("") + " " + order.ds("IDE").de("SER").getString("") + " "
				+ order.ds("IDE").de("NBR").getString("");
		List<String> shown = Dialogs.answering(() -> assertTrue(w.finalAction(260), () -> w.messages().toString()), "OK");
		assertEquals(List.of("Do you want to print receipt: " + ref + "? please confirm..."), shown);
		List<String> printed = printed(before);
		assertEquals(1, printed.size());
		// The reprinted receipt lists the cheque reference Q-881 given at payment.
		assertTrue(printed.get(0).contains("Payment Order - Receipt " + ref) && printed.get(0).contains("Q-881"), printed.get(0));
		w.close();

		DocumentWindow pre = DesktopMain.open(DOC, "Print Pre-Form", keys);
		// The pre-form confirmation answered "Cancel" refuses the action; the print listing is
		// taken only after it, so the printed text checked comes from the confirmed second try.
		Dialogs.answering(() -> assertFalse(pre.finalAction(261)), "Cancel");
		before = prints();
		shown = Dialogs.answering(() -> assertTrue(pre.finalAction(261), () -> pre.messages().toString()), "OK");
		assertEquals(List.of("Do you want to print pre-form: " + seq(order) + "? please confirm..."), shown);
		printed = printed(before);
		assertEquals(1, printed.size());
		// The reprinted pre-form carries the sequence and REF-0141.
		assertTrue(printed.get(0).contains("Payment Order - Pre-Form") && printed.get(0).contains("REF-0141"), printed.get(0));
		pre.close();
	}
}

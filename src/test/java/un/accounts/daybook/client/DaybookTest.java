/*
 * Job of the daybook, run from the desktop: open the daybook of one of the user's offices (refused
 * for another office and while one is open), then close it.
 */
package un.accounts.daybook.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import so.kernel.client.DesktopMain;
import so.kernel.client.DocumentWindow;
import so.kernel.core.ConnectionToServer;
import so.kernel.core.DataSet;

class DaybookTest
{
	private static final String DOC = "un.accounts.daybook.D_Daybook";

	@BeforeAll
	static void startDesktop()
	{
		DesktopMain.main(new String[0]);
	}

	/**
	 * Unlike the statement tests, the first match in find order is answered, or null.
	 */
	private static DataSet stored(String office, String status)
	{
		for (DataSet r : ConnectionToServer.getConnection().find(DOC))
			if (office.equals(r.ds("CUO").de("COD").getContent()) && status.equals(r.ds("CDB").de("STA").getContent()))
				return r;
		return null;
	}

	/**
	 * A depth-first search of the window's components; a JComboBox is collected whole and not
	 * searched inside, any other container is searched in turn.
	 */
	private static void combos(Container c, List<JComboBox<?>> out)
	{
		for (Component k : c.getComponents())
			if (k instanceof JComboBox<?> b)
				out.add(b);
			else if (k instanceof Container sub)
				combos(sub, out);
	}

	@Test
	void openThenCloseDaybook()
	{
		DocumentWindow w = DesktopMain.open(DOC, "Open Daybook", null);
		DataSet doc = w.getDocument();
		List<JComboBox<?>> offices = new ArrayList<>();
		combos(w.getVisualDocument(), offices);
		// The first combo found holds two offices to pick from.
		assertEquals(2, offices.get(0).getItemCount());
		doc.ds("CUO").de("COD").tryToSetContent("CUO03");
		assertFalse(w.finalAction(260));
		// CUO03 is refused by the action, and the window stays open for another office.
		assertEquals("[Customs office CUO03 is not one of the user's offices]", w.messages().toString());
		doc.ds("CUO").de("COD").tryToSetContent("CUO01");
		assertTrue(w.finalAction(260));
		DataSet open = stored("CUO01", "Open");
		assertEquals("Northern Border Post", open.ds("CUO").de("NAM").getContent());
		// The stored open daybook has the office name filled in and a DOO value set.
		assertNotNull(open.ds("CDB").de("DOO").getContent());
		w.close();

		DocumentWindow again = DesktopMain.open(DOC, "Open Daybook", null);
		again.getDocument().ds("CUO").de("COD").tryToSetContent("CUO01");
		assertFalse(again.finalAction(260));
		// A second open for the same office is refused while the first is still open.
		assertEquals("[A daybook is already open for the office CUO01]", again.messages().toString());
		again.close();

		DataSet keys = new DataSet();
		// The keys carry only the INSTANCE_ID of the open daybook, and the same keys are used
		// again for the second close.
		keys.add("INSTANCE_ID").tryToSetContent(open.de("INSTANCE_ID").getContent());
		DocumentWindow c = DesktopMain.open(DOC, "Close Daybook", keys);
		assertEquals("Close Daybook", c.getDocument().getStartedOperation().getFinalActions().get(0).getHumanName());
		assertEquals("Open", c.getDocument().ds("CDB").de("STA").getContent());
		assertTrue(c.finalAction(260));
		c.close();
		DataSet closed = stored("CUO01", "Closed");
		// Closing keeps the same instance, now with status Closed and a DOC value set, rather than
		// storing a new one.
		assertEquals(open.de("INSTANCE_ID").getContent(), closed.de("INSTANCE_ID").getContent());
		assertNotNull(closed.ds("CDB").de("DOC").getContent());
		DocumentWindow twice = DesktopMain.open(DOC, "Close Daybook", keys);
		assertFalse(twice.finalAction(260));
		// A second close of the same daybook is refused by its status.
		assertEquals("[The status is already Closed]", twice.messages().toString());
		twice.close();
	}
}

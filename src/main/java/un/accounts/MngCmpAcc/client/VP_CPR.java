/*
 * Page for a guarantee account's requested procedures: two history-backed entry fields bound to
 * the COD and NAM elements of TMP/CPR, and a table bound to the CPR sub-dataset. The constructor
 * builds the controls, and in doing so getTable creates the table inside a scroll pane. initFacets
 * then binds the fields and calls initMainTableFacets, which needs that table to exist already.
 * For some started operations the table also gets a right-click menu whose Remove item only fires
 * event 1045 on the document, leaving the removal to the document's rules.
 */
package un.accounts.MngCmpAcc.client;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.TimeZone;

import javax.swing.BorderFactory;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;

import so.i18n.IntlObj;
import so.kernel.client.elf.ElfField;
import so.kernel.core.AbstractOperation;
import so.kernel.core.DataField;
import so.kernel.core.KernelEvent;
import so.kernel.core.SubDataSet;
import so.kernel.core.VisualFacet;
import so.kernel.core.client.facets.VisualFacetJTableSDS;
import so.kernel.core.client.facets.VisualFacetJTextField;
import so.swing.IconResourcer;

import un.accounts.MngCmpAcc.C_MngCmpAcc;
import un.accounts.MngCmpAcc.D_MngCmpAcc;
import un.adtcommons.client.swing.KTable;
import un.adtcommons.client.visual.AWVisualTemplate;

/**
 * Contains a table for showing and manipulating data
 *
 */
public class VP_CPR extends AWVisualTemplate implements C_MngCmpAcc
{
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * These stay null unless createPopupMenu runs in initMainTableFacets; the mouse listener that
	 * uses them is added only in that same branch.
	 */
	private transient JPopupMenu 	popupMenu;
	private transient JMenuItem 	item_remove;

	private transient KTable cpr_table ;
	private JScrollPane sp;

	/**
	 * Parallel to dataNames: column i shows data element dataNames[i], so "Procedure code" shows
	 * COD and "Procedure description" shows NAM.
	 */
	String[] columnNames =
		{
			lng("Procedure code"),
			lng("Procedure description")
		};
	String[] dataNames =
		{
			"COD",
			"NAM"
		};

	/**
	 * Column widths 150 + 450 add up to 600, the width given to the scroll pane in getTable.
	 */
	private int[] table_columns = {150 , 450};
	private int[] table_align   = {0,0};

	private transient ElfField fld_cpr_cod = elfFieldPool.getElfField();
	private transient ElfField fld_cpr_nam = elfFieldPool.getElfField();

	/****************************** PopUpMenuActivator subclass *************************/

	private class PopupMenuActivator extends MouseAdapter{
		// Adapters must be subclasses

		public void mousePressed(MouseEvent e) { // operation needed on some
			checkPopup(e);
		}

		public void mouseReleased(MouseEvent e) {// operation needed on most
			checkPopup(e);
		}

	} // End of PopupMenuActivator

	/**
	 * Reacts only to the platform popup trigger on an enabled table; preparing and showing the
	 * menu is deferred with invokeLater, so it runs after the current mouse event has been
	 * handled.
	 */
	private void checkPopup(final MouseEvent e) 
	{
		if (e.isPopupTrigger() && cpr_table.isEnabled()) 
		{
			SwingUtilities.invokeLater (new Runnable()
					{
				public void run()
				{
					VP_CPR.this.preparePopupMenu(e);
					if (popupMenu != null)
						popupMenu.show (e.getComponent(), e.getX(), e.getY());
				}
					});

		}
	}

/**
 * Enables the remove item when at least one row is selected.
 * @param e > MouseEvent
 */
	protected void preparePopupMenu(MouseEvent e){
		// Any non-empty selection enables Remove; the one-row and many-row branches do the same,
		// and with SINGLE_SELECTION set at most one row can be selected anyway. A null or empty
		// selection disables it.
		int[] selectedRows = cpr_table.getSelectedRows();
		if (selectedRows != null && selectedRows.length == 1){
			item_remove.setEnabled(true);
		} else if (selectedRows != null && selectedRows.length > 1){
			item_remove.setEnabled(true);
		} else {
			item_remove.setEnabled(false);
		}
	}

	private void createPopupMenu(){
		popupMenu  	      = new JPopupMenu();
		item_remove       = new JMenuItem(lng("Remove"), IconResourcer.getIcon("img/Delete_Operation.gif"));
		item_remove.addActionListener (new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// The menu removes nothing itself; it fires code 1045, for which DC_MngCmpAcc
				// registers R_CPR_Del.
				getDocument().fire(new KernelEvent((getDocument()), 1045));
			}
		});

		popupMenu.add(item_remove);

	}


	public VP_CPR ()
	{
		// Page size 950 x 600, matching the 950-wide title stripe drawn in initVisualControls.
		super ("asyacc", 950, 600);
		initVisualControlsI18n();
	}

	protected void initVisualControls ()
	{
		addTitleStripeAndFlag (0,0,950,25,lng("Account Guarantee - Requested Procedures"));
		add(10, 40, 130, 20,lng("Procedure code"));
		add(162, 40, 245, 20,lng("Procedure description"));

		add (10 ,60, 149, 20, fld_cpr_cod, lng("Procedure code"));
		add (160 ,60, 450, 20, fld_cpr_nam, lng("Procedure description"));

		// Creates the table and adds its scroll pane; initMainTableFacets dereferences cpr_table,
		// so this must come first.
		getTable();
	}

	public void initFacets ()
	{
		D_MngCmpAcc doc = (D_MngCmpAcc) getDocument();

		// Falls back to GMT+0 when the document holds no time zone in TMZ.
		TimeZone tz = (TimeZone) doc.de("TMZ").getContent();
		if (tz == null)
			tz = TimeZone.getTimeZone ("GMT+0");

		// Each field is tied to its TMP/CPR element and to a column of the UN_CPR_TAB history
		// model (index 0 for the code, 3 for the name), with the format string passed through as
		// given.
		addFacetHistorize (fld_cpr_cod, ds ("TMP").ds("CPR").de("COD"),(doc.htModel("UN_CPR_TAB",0)),
				"CPR_COD [N4] * 30; CPR_DSC 450");
		addFacetHistorize (fld_cpr_nam, ds ("TMP").ds("CPR").de("NAM"), (doc.htModel("UN_CPR_TAB",3)),
				"CPR_DSC [X70] * 250;");

		initMainTableFacets();

	}

	public void initMainTableFacets()
	{
		D_MngCmpAcc doc = (D_MngCmpAcc) getDocument();

		// The table facet reaches the data through a DataField named "CPR" wrapping ds("CPR"),
		// while the cell editor facets use the sub-dataset directly.
		SubDataSet cpr_ = (SubDataSet) doc.ds("CPR");
		DataField d = new DataField("CPR", ds ("CPR") );


		cpr_table.setSelectionMode (ListSelectionModel.SINGLE_SELECTION);

		// One editor facet per column, in the same order as columnNames and dataNames.
		VisualFacet[] visualFacet_s =
			{
				new VisualFacetJTextField(cpr_,  new JTextField()),
				new VisualFacetJTextField(cpr_,  new JTextField())
			};

		VisualFacetJTableSDS vf_sds = new VisualFacetJTableSDS( d, cpr_table, columnNames, dataNames, visualFacet_s , false,false);

		addVisualFacet(vf_sds);
		cpr_table.customizeTable(table_columns,table_align);

		AbstractOperation started_operation = ((D_MngCmpAcc)getDocument()).getStartedOperation();
		// With no started operation, or one matching New, Hidden New or Update, the popup is
		// created and attached; any other operation leaves the table without a Remove menu.
		if (started_operation == null || started_operation.equals("New") || started_operation.equals("Hidden New") || started_operation.equals("Update") )
		{
			createPopupMenu();
			PopupMenuActivator p = new PopupMenuActivator();
			cpr_table.addMouseListener(p); // add Right & Left Mouse Popup
		}
	}


	//	-------------- Start: Related to Table ------------------------


	public JTable getTable(){
		// Created lazily, so repeated calls return the same table without adding a second scroll
		// pane.
		if (cpr_table == null){

			cpr_table = new KTable(getDefaultJLabelFont(), 20, true);
			cpr_table.setRowHeight(15);// default = 16
			cpr_table.setBackground (Color.WHITE);
			cpr_table.setFocusable (true);
			cpr_table.setEnabled (true);

			sp = new JScrollPane(cpr_table);
			sp.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED, Color.LIGHT_GRAY,
					Color.LIGHT_GRAY, Color.LIGHT_GRAY,Color.LIGHT_GRAY));
			
			sp.setLocation(10,160);
			// Height is the page height minus 200, taken when this runs; for a 600-high page the
			// pane is 400 high and ends at y = 560.
			sp.setSize(600,getHeight()-200);
			System.out.println("height " +getHeight());
			// Non-opaque viewport and pane let the page background show in the area not covered by
			// table rows.
			sp.getViewport().setOpaque(false);
			sp.setOpaque(false);
			add(sp);
		}
		return cpr_table;
	}
	//	------------ End: Related to Table --------------------------

	public void initRules ()
	{
		// Only the procedure code field stays editable on this page; the description is display
		// only.
		fld_cpr_nam.setEnabled(false);
	}

	private static String lng (String s) {return IntlObj.createMessage("un.asyacc",s);}

}

/*
 * Panel showing the summary of a declarant guarantee account, laid out as the transit account's:
 * account data, a date interval with a search button (3033) and a read-only table of operations.
 */
package un.accounts.MngDecAcc.client;

import java.awt.event.ActionEvent;

import javax.swing.JScrollPane;
import javax.swing.table.DefaultTableModel;

import so.i18n.IntlObj;
import so.kernel.client.elf.ElfField;
import so.kernel.core.KernelEvent;
import so.swing.KButton;

import un.accounts.MngDecAcc.C_MngDecAcc;
import un.accounts.MngDecAcc.D_MngDecAcc;
import un.adtcommons.client.swing.KTable;
import un.adtcommons.client.visual.AWVisualTemplate;

public class VP_MngDecAccSummary extends AWVisualTemplate implements C_MngDecAcc
{
	private static final long serialVersionUID = 1L;

	/**
	 * Pooled widgets as on the General page; each needs an add call and a facet to be placed and
	 * bound.
	 */
	private transient ElfField Fld_AccCod=elfFieldPool.getElfField();
	private transient ElfField Fld_TypCod=elfFieldPool.getElfField();
	private transient ElfField Fld_TypDsc=elfFieldPool.getElfField();
	private transient ElfField Fld_DecCod=elfFieldPool.getElfField();
	private transient ElfField Fld_HolNam=elfFieldPool.getElfField();
	private transient ElfField Ftx_HolAdd=elfFieldPool.getElfField();
	private transient ElfField Fld_BegDat=elfFieldPool.getElfField();
	private transient ElfField Fld_EndDat=elfFieldPool.getElfField();
	private transient ElfField Fld_MaxOvDraft=elfFieldPool.getElfField();
	private transient ElfField Fld_RemAmount=elfFieldPool.getElfField();

	/**
	 * Created lazily by getTable, which both initVisualControls and R_GetAccSummary call, so every
	 * caller gets the same single table.
	 */
	private transient KTable lst_table;
	/**
	 * Headers in the order of the row arrays that server event 3034 returns; columns 6 and 7
	 * (Debit, Credit) are the ones R_GetAccSummary formats as amounts.
	 */
	private static final String[] columnNames = {
		lng("Op."), lng("Description"), lng("Ser."), lng("Nbr."), lng("Ass. Date"), lng("Office"),
		lng("Debit"), lng("Credit"), lng("Date")};

	public VP_MngDecAccSummary()
	{
		// The 930 by 840 area is sized so the "Account Summary" border (y 290, height 550) ends at
		// its bottom edge.
		super("asyacc", 930, 840);
		initVisualControlsI18n();
	}

	public void initVisualControls()
	{
		addTitleStripeAndFlag(0,0,930,25,lng("Declarant Guarantee Account Management"));
		addTitledBorder(470, 55, 460, 205, "");
		add(20,80,150,20,lng("Account Reference"));
		add(190,80,50,20,lng("Type"));
		add(20,130,150,20,lng("Declarant"));
		add(480,80,250,20,lng("Owner Name and Address"));
		add(480,210,150,20,lng("Maximum Overdraft"));
		add(640,210,150,20,lng("Remaining Amount"));
		// This border holds the From and To dates and the Search button at x 320.
		addTitledBorder(10, 180, 390, 80, lng("Date Interval"));
		add(20,210,100,20,lng("From"));
		add(200,210,100,20,lng("To"));
		addTitledBorder(10, 290, 920, 550, lng("Account Summary"));

		add(20,100,150,20,Fld_AccCod,lng("Account Code"));
		add(190,100,30,20,Fld_TypCod,lng("Type of Account"));
		add(240,100,150,20,Fld_TypDsc,lng("Type of Account"));
		add(20,150,150,20,Fld_DecCod,lng("Declarant Code"));
		add(480,100,370,20,Fld_HolNam,lng("Account Owner Name"));
		add(480,120,370,75,Ftx_HolAdd,lng("Account Owner Address"));
		add(480,230,150,20,Fld_MaxOvDraft,lng("Maximum Overdraft"));
		add(640,230,150,20,Fld_RemAmount,lng("Remaining Amount"));
		add(20,230,100,20,Fld_BegDat,lng("Begin Date"));
		add(200,230,100,20,Fld_EndDat,lng("End Date"));
		// The button runs no query itself; it fires event 3033 on the document, which DC_MngDecAcc
		// maps to R_GetAccSummary, so the search logic lives in that rule.
		add(320, 210, 30, 30, new KButton("Search", lng("Search")) {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
				D_MngDecAcc doc = (D_MngDecAcc) VP_MngDecAccSummary.this.getDocument();
				doc.fire(new KernelEvent(doc, 3033));
			}
		}, lng("Search"));
		// Creates and places the table now, so it exists before the first search fills it.
		getTable();
	}

	public void initFacets()
	{
		D_MngDecAcc doc= (D_MngDecAcc) getDocument();
		addFacetText(Fld_AccCod, doc.ds("ACC").de("COD"), "AccHolCod");
		addFacetText(Fld_TypCod, doc.ds("ACC").ds("TYP").de("COD"), "N1");
		addFacetText(Fld_TypDsc, doc.ds("ACC").ds("TYP").de("DSC"), "AN17");
		addFacetText(Fld_DecCod, doc.ds("ACC").ds("OWN").de("DEC"), "DecCod");
		addFacetText(Fld_HolNam, doc.ds("ACC").ds("OWN").de("NAM"), "AN35");
		addFacetMemo(Ftx_HolAdd, doc.ds("ACC").ds("OWN").de("ADD"), "X110*3*35");
		// The search interval is bound to ACC.SUM.DAT, so choosing dates here leaves the validity
		// dates in ACC.DAT unchanged.
		addFacetDate(Fld_BegDat, doc.ds("ACC").ds("SUM").ds("DAT").de("BEG"), "Date");
		addFacetDate(Fld_EndDat, doc.ds("ACC").ds("SUM").ds("DAT").de("END"), "Date");
		// This is the same ACC.AMT as the General page's Amount, and R_GetAccSummary also sends it
		// to the server.
		addFacetNumeric(Fld_MaxOvDraft, doc.ds("ACC").de("AMT"), "NMU");
		// Written by R_GetAccSummary from the server's REM after a successful search.
		addFacetNumeric(Fld_RemAmount, doc.ds("ACC").ds("SUM").de("REM"), "NMU");
	}

	public void initRules()
	{
		Fld_HolNam.setEnabled(false);
		Ftx_HolAdd.setEnabled(false);
		Fld_TypCod.setEnabled(false);
		Fld_TypDsc.setEnabled(false);
	}

	/** Creates the read-only operations table on the first call and adds it to the panel. */
	public KTable getTable()
	{
		// The guard makes the table and its scroll pane be built and added once; later calls
		// return the existing table.
		if (lst_table == null) {
			lst_table = new KTable(getDefaultJLabelFont(), 20, true, new DefaultTableModel(columnNames, 0) {
				private static final long serialVersionUID = 1L;

				// Every cell is read-only, so rows change only through the model, which
				// R_GetAccSummary fills.
				public boolean isCellEditable(int rowIndex, int mColIndex) {
					return false;
				}
			});
			lst_table.setFocusable(false);
			// Widths follow columnNames order and sum to 915 (35+250+40+100+80+60+135+135+80)
			// inside a 900-wide scroll pane.
			lst_table.customizeTable(new int[] {35,250, 40, 100, 80, 60,135,135, 80}, new int[] {2, 2, 2, 2, 2, 2, 4, 4, 2});
			add(20,320,900,510,new JScrollPane(lst_table));
		}
		return lst_table;
	}

	private static String lng(String p){
		return IntlObj.createMessage("un.asyacc",p);
	}
}

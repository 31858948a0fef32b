/*
 * Builds the account summary page, made of account identification fields, a date interval under
 * ACC/SUM/DAT with a Search button, and a read-only table of operations. Pressing Search fires
 * kernel event 3033 on the document, and DC_MngCreAcc binds that event to R_GetAccSummary. The
 * table is created lazily by getTable, which initVisualControls calls. Its nine columns are
 * described by three parallel arrays of captions, widths and alignments.
 */
package un.accounts.MngCreAcc.client;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import so.i18n.IntlObj;
import so.kernel.client.elf.ElfField;
import so.kernel.core.KernelEvent;
import so.swing.KButton;

import un.accounts.MngCreAcc.C_MngCreAcc;
import un.accounts.MngCreAcc.D_MngCreAcc;
import un.adtcommons.client.swing.DefaultTableCellRenderer;
import un.adtcommons.client.swing.KTable;
import un.adtcommons.client.visual.AWVisualTemplate;

public class VP_MngCreAccSummary extends AWVisualTemplate implements C_MngCreAcc{
	private static final long serialVersionUID = 1L;
	//Visual Elements
	//Fields
	private transient ElfField 	Fld_AccCod = elfFieldPool.getElfField();
	private transient ElfField 	Fld_TypCod = elfFieldPool.getElfField();
	private transient ElfField 	Fld_TypDsc = elfFieldPool.getElfField();
	private transient ElfField 	Fld_DecCod = elfFieldPool.getElfField();
	private transient ElfField 	Fld_CmpCod = elfFieldPool.getElfField();
	private transient ElfField 	Fld_HolNam = elfFieldPool.getElfField();
	private transient ElfField 	Ftx_HolAdd = elfFieldPool.getElfField();
	private transient ElfField 	Fld_BegDat = elfFieldPool.getElfField(); // begin date
	private transient ElfField 	Fld_EndDat = elfFieldPool.getElfField(); // end date
	private transient ElfField 	Fld_MaxOvDraft = elfFieldPool.getElfField();
	private transient ElfField 	Fld_RemAmount = elfFieldPool.getElfField();

	//Buttons
	private transient KButton Btn_Search = null;

	//Tables
	private transient KTable lst_table;
	/**
	 * Because the array is static final, captions are resolved once, when the class loads; the
	 * caption, width and alignment arrays line up index by index, nine entries each.
	 */
	private final static String[] columnNames = new String[] {lng("Op."), lng("Description"), lng("Ser."), lng("Nbr."),
			lng("Ass. Date"), lng("Office"), lng("Debit"), lng("Credit"), lng("Date")};
	/**
	 * Widths in pixels per column, summing to 35+250+40+100+80+60+135+135+80 = 915.
	 */
	private int[] table_columns = new int[] {35, 250, 40, 100, 80, 60, 135, 135, 80};
	/**
	 * Only the Debit and Credit columns are right-aligned, so the amounts line up on their last
	 * digit.
	 */
	private final int[] table_align = {JLabel.LEFT, JLabel.LEFT, JLabel.LEFT, JLabel.LEFT, JLabel.LEFT, JLabel.LEFT, JLabel.RIGHT, JLabel.RIGHT, JLabel.LEFT};

	/*
	 * Constructor
	 */
	public VP_MngCreAccSummary(){
		// 930 by 840 matches the layout: the summary border starts at y 290 and is 550 pixels
		// tall, so it ends at 840.
		super("asyacc", 930, 840);

		//initialize NLS bindings
		initVisualControlsI18n();
	}

	/*
	 * Init Visual Controls (NO Facets here)
	 */
	public void initVisualControls(){
		addTitleStripeAndFlag(0, 0, 930, 25, lng("Credit Account Management"));

		// originator
		addTitledBorder(470, 55, 460, 205, "");
		add(20, 80, 150, 20, lng("Account Reference"));
		add(190, 80, 50, 20, lng("Type"));
		add(20, 130, 150, 20, lng("Declarant"));
		add(240, 130, 150, 20, lng("Company"));
		add(480, 80, 250, 20, lng("Owner Name and Address"));
		add(480, 210, 150, 20, lng("Maximum Overdraft"));
		add(660, 210, 150, 20, lng("Remaining Amount"));
		addTitledBorder(10, 180, 390, 80, lng("Date Interval"));
		add(20, 210, 100, 20, lng("From"));
		add(200, 210, 100, 20, lng("To"));

		// account information
		addTitledBorder(10, 290, 920, 550, lng("Account Summary"));

		add(20, 100, 150, 20, Fld_AccCod, lng("Account Code"));
		add(190, 100, 30, 20, Fld_TypCod, lng("Type of Account"));
		add(240, 100, 150, 20, Fld_TypDsc, lng("Type of Account"));
		add(20, 150, 155, 20, Fld_DecCod, lng("Declarant Code"));
		add(240, 150, 155, 20, Fld_CmpCod, lng("Company Code"));
		add(480, 100, 370, 20, Fld_HolNam, lng("Account Owner Name"));
		add(480, 120, 370, 75, Ftx_HolAdd, lng("Account Owner Address"));
		add(480, 230, 150, 20, Fld_MaxOvDraft, lng("Maximum Overdraft"));
		add(660, 230, 150, 20, Fld_RemAmount, lng("Remaining Amount"));
		add(20, 230, 100, 20, Fld_BegDat, lng("Begin Date"));
		add(200, 230, 100, 20, Fld_EndDat, lng("End Date"));

		// An anonymous KButton whose handler reaches the page's document through
		// VP_MngCreAccSummary.this.
		add(Btn_Search = new KButton("Search", lng("Search")) {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
				D_MngCreAcc doc = (D_MngCreAcc) VP_MngCreAccSummary.this.getDocument();
				// DC_MngCreAcc binds event 3033 to R_GetAccSummary, so each press triggers that
				// rule on this page's document.
				doc.fire(new KernelEvent(doc, 3033));
			}
		});
		// A 30 by 30 button just right of the To date field, which spans x 200 to 300.
		add(320, 210, 30, 30, Btn_Search, lng("Search"));

		// Builds the table and adds its scroll pane at this point, together with the other
		// controls.
		getTable();
	}

	/*
	 * Init facets (NO Controls here)
	 */
	public void initFacets(){
		D_MngCreAcc doc = (D_MngCreAcc)getDocument();
		addFacetText(Fld_AccCod, doc.ds("ACC").de("COD"), "AccHolCod");
		addFacetText(Fld_TypCod, doc.ds("ACC").ds("TYP").de("COD"), "N1");
		addFacetText(Fld_TypDsc, doc.ds("ACC").ds("TYP").de("DSC"), "AN17");
		addFacetText(Fld_DecCod, doc.ds("ACC").ds("OWN").de("DEC"), "DecCod");
		addFacetText(Fld_CmpCod, doc.ds("ACC").ds("OWN").de("CMP"), "CmpCod");
		addFacetText(Fld_HolNam, doc.ds("ACC").ds("OWN").de("NAM"), "AN35");
		addFacetMemo(Ftx_HolAdd, doc.ds("ACC").ds("OWN").de("ADD"), "X110*3*35");
		// The interval binds to ACC/SUM/DAT, separate from the validity dates under ACC/DAT that
		// the edit page shows.
		addFacetDate(Fld_BegDat, doc.ds("ACC").ds("SUM").ds("DAT").de("BEG"), "Date");
		addFacetDate(Fld_EndDat, doc.ds("ACC").ds("SUM").ds("DAT").de("END"),  "Date");
		// Maximum overdraft shows the same ACC/AMT element that the edit page edits, while the
		// remaining amount comes from ACC/SUM/REM.
		addFacetNumeric(Fld_MaxOvDraft, doc.ds("ACC").de("AMT"), "NMU");
		addFacetNumeric(Fld_RemAmount, doc.ds("ACC").ds("SUM").de("REM"), "NMU");
	}

	/*
	 * Init rules
	 */
	public void initRules(){
		Fld_HolNam.setEnabled(false); // original holder name
		Ftx_HolAdd.setEnabled(false); // orig address
		Fld_TypCod.setEnabled(false); // account type code
		Fld_TypDsc.setEnabled(false); // account type description
	}

	/*
	 * Creates the 2D Table
	 */
	public KTable getTable() {
		// Only the first call builds the table and adds it to the page; later calls return the
		// same instance without adding a second scroll pane.
		if (lst_table == null) {
			// The model starts with zero rows and refuses every cell edit, so the table only
			// displays what is put into its model.
			TableModel model = new DefaultTableModel(columnNames, 0) {
				private static final long serialVersionUID = 1L;

				public boolean isCellEditable(int rowIndex, int mColIndex) {
					return false;
				}
			};

			TableCellRenderer textRenderer = new DefaultTableCellRenderer() {
				public Component getTableCellRendererComponent(JTable table,
						Object value, boolean isSelected, boolean hasFocus,
						int row, int column) {
					Component comp = null;
					comp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
					comp.setFont(getDefaultJTextFieldFont());
					return comp;
				}
			};


			lst_table = new KTable(getDefaultJLabelFont(), 20, true, model);
			lst_table.setOpaque(false);
			lst_table.setFocusable(false);
			TableColumn column = null;
			// Every column gets its own MyDefaultTableCellRenderer instance, so its cells use the
			// text-field font.
			for (int i = 0; i < model.getColumnCount(); i++) {
				column = lst_table.getColumnModel().getColumn(i);
				column.setCellRenderer(new MyDefaultTableCellRenderer());
			}

			//Customize table allows to set the column width and alignment
			lst_table.customizeTable(table_columns, table_align);
			// The scroll pane spans x 20 to 920 and y 320 to 830, inside the summary border that
			// runs from y 290 to 840.
			JScrollPane sp = new JScrollPane(lst_table);
			add(20, 320, 900, 510, sp);
		}

		return lst_table;
	}

	private static String lng(String property) {
		return IntlObj.createMessage("un.asyacc", property);
	}

	/*
	 * TableCellRenderer that shows the cells in the default text field font
	 */
	private class MyDefaultTableCellRenderer extends DefaultTableCellRenderer {
        /**
         * This is an inner class instead of a static one so it can call the enclosing page's
         * getDefaultJTextFieldFont; it keeps the base renderer's component and only replaces its
         * font.
         */
        public Component getTableCellRendererComponent(JTable table,Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            Component comp = null;
            comp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            comp.setFont(getDefaultJTextFieldFont());
            return comp;
        }
	}

}

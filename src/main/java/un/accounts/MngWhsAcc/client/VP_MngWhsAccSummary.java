/*
 * Builds the warehouse account summary page. It holds header fields for code, type, maximum
 * overdraft and remaining amount, a From/To date range, a Search button and a read-only
 * nine-column table. The Search button fires kernel event 3033 on the document. initFacets binds
 * the dates to ACC.SUM.DAT.BEG/END and the remaining amount to ACC.SUM.REM. getTable builds the
 * table on its first call, adds it inside a scroll pane, and returns that same instance on every
 * later call.
 */
package un.accounts.MngWhsAcc.client;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import so.i18n.IntlObj;
import so.kernel.client.elf.ElfField;
import so.kernel.core.KernelEvent;
import so.swing.KButton;

import un.accounts.MngWhsAcc.C_MngWhsAcc;
import un.accounts.MngWhsAcc.D_MngWhsAcc;
import un.adtcommons.client.swing.DefaultTableCellRenderer;
import un.adtcommons.client.swing.KTable;
import un.adtcommons.client.visual.AWVisualTemplate;

public class VP_MngWhsAccSummary extends AWVisualTemplate implements C_MngWhsAcc {

	private static final long serialVersionUID = 1L;

	/** Elements for the acc page */
	private transient ElfField Fld_AccCod = elfFieldPool.getElfField();
	private transient ElfField Fld_TypCod = elfFieldPool.getElfField();
	private transient ElfField Fld_TypDsc = elfFieldPool.getElfField();
	private transient ElfField Fld_BegDat = elfFieldPool.getElfField();
	private transient ElfField Fld_EndDat = elfFieldPool.getElfField();
	private transient ElfField Fld_MaxOvDraft = elfFieldPool.getElfField();
	private transient ElfField Fld_RemAmount = elfFieldPool.getElfField();

	private transient KButton Btn_Search = null;

	private transient KTable lst_table;
	/**
	 * Because the array is static, the column titles are translated once when the class loads, not
	 * once per page.
	 */
	private static final String[] columnNames = {
		lng("Op."), lng("Description"), lng("Ser."), lng("Nbr."), lng("Ass. Date"), lng("Office"),
		lng("Debit"), lng("Credit"), lng("Date") };
	/**
	 * There is one width per column, in the order of columnNames, so the nine widths must stay
	 * aligned with the nine names.
	 */
	private int[] table_columns = { 35, 250, 40, 100, 80, 60, 135, 135, 80 };
	/**
	 * The alignment codes are passed to customizeTable as they stand: the Debit and Credit columns
	 * use 4 and all others use 2.
	 */
	private final int[] table_align = { 2, 2, 2, 2, 2, 2, 4, 4, 2 };

	public VP_MngWhsAccSummary() {
		// The canvas is 930 by 840, wide enough for the 920-wide Account Summary border starting
		// at x 10.
		super("asyacc", 930, 840);
		initVisualControlsI18n();
	}

	public void initVisualControls() {

		// Title
		final int title_x = 0, title_y = 0;
		final int title_width = 930, title_height = 25;
		addTitleStripeAndFlag(title_x, title_y, title_width, title_height, lng("Warehouse Guarantee Account Management"));

		addTitledBorder(470, 55, 460, 205, "");

		add(20, 80, 150, 20, lng("Account Reference"));
		add(190, 80, 50, 20, lng("Type"));

		add(480, 80, 150, 20, lng("Maximum Overdraft"));
		add(640, 80, 150, 20, lng("Remaining Amount"));

		// The Date Interval border encloses the From/To labels at y 210, the date fields at y 230
		// and the Search button.
		addTitledBorder(10, 180, 390, 80, lng("Date Interval"));
		add(20, 210, 100, 20, lng("From"));
		add(200, 210, 100, 20, lng("To"));

		addTitledBorder(10, 290, 920, 550, lng("Account Summary"));

		add(20, 100, 150, 20, Fld_AccCod, lng("Account Code"));
		add(190, 100, 30, 20, Fld_TypCod, lng("Type of Account"));
		add(240, 100, 150, 20, Fld_TypDsc, lng("Type of Account"));

		add(480, 100, 150, 20, Fld_MaxOvDraft, lng("Maximum Overdraft"));
		add(640, 100, 150, 20, Fld_RemAmount, lng("Remaining Amount"));

		add(20, 230, 100, 20, Fld_BegDat, lng("Begin Date"));
		add(200, 230, 100, 20, Fld_EndDat, lng("End Date"));

		// Btn_Search is assigned inside this call, and the same button is then placed at 320,210
		// with a 30 by 30 size.
		add(this.Btn_Search = new KButton("Search", lng("Search")) {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(final ActionEvent e) {
				final D_MngWhsAcc doc = (D_MngWhsAcc) VP_MngWhsAccSummary.this.getDocument();
				// Search only fires kernel event 3033 on the page's document; the page itself
				// sends no query.
				doc.fire(new KernelEvent(doc, 3033));
			}
		});
		add(320, 210, 30, 30, this.Btn_Search, lng("Search"));

		// Calling getTable during layout creates the table and places its scroll pane, so later
		// callers get the already built instance.
		getTable();
	}

	public void initFacets() {

		final D_MngWhsAcc doc = (D_MngWhsAcc) getDocument();
		this.addFacetText(this.Fld_AccCod, doc.ds("ACC").de("COD"), "UX17");
		this.addFacetText(this.Fld_TypCod, doc.ds("ACC").ds("TYP").de("COD"), "N1");
		this.addFacetText(this.Fld_TypDsc, doc.ds("ACC").ds("TYP").de("DSC"), "AN17");
		this.addFacetDate(Fld_BegDat, doc.ds("ACC").ds("SUM").ds("DAT").de("BEG"), "Date");
		this.addFacetDate(Fld_EndDat, doc.ds("ACC").ds("SUM").ds("DAT").de("END"), "Date");
		this.addFacetNumeric(Fld_MaxOvDraft, doc.ds("ACC").de("AMT"), "NMU");
		// The remaining amount reads ACC.SUM.REM, the element the summary request fills from its
		// result.
		this.addFacetNumeric(Fld_RemAmount, doc.ds("ACC").ds("SUM").de("REM"), "NMU");
	}

	public void initRules() {
		// Eviter que les utilisateurs ne les sélectionnent pas
		this.Fld_TypCod.setEnabled(false);
		this.Fld_TypDsc.setEnabled(false);
	}

	public KTable getTable() {
		// The null check makes construction happen once; later calls skip straight to the return.
		if (this.lst_table == null) {
			TableModel model = new DefaultTableModel(columnNames, 0) {
				private static final long serialVersionUID = 1L;

				/* (non-Javadoc)
				 * @see javax.swing.table.DefaultTableModel#isCellEditable(int, int) */
				public boolean isCellEditable(int rowIndex, int mColIndex) {
					// Returning false for every cell makes the whole table read-only, whatever
					// rows are added later.
					return false;
				}
			};

			this.lst_table = new KTable(getDefaultJLabelFont(), 20, true, model);
			this.lst_table.setOpaque(false);
			this.lst_table.setFocusable(false);
			TableColumn column = null;
			// Each column gets its own renderer instance, so every cell is drawn with the text
			// field font.
			for (int i = 0; i < model.getColumnCount(); i++) {
				column = this.lst_table.getColumnModel().getColumn(i);
				column.setCellRenderer(new MyDefaultTableCellRenderer());
			}
			// Widths and alignment are applied after the renderers have been set on the columns.
			this.lst_table.customizeTable(this.table_columns, this.table_align);
			JScrollPane sp = new JScrollPane(this.lst_table);
			// The scroll pane sits at 20,320 and is 900 by 510, inside the Account Summary border
			// at 10,290, which is 920 by 550.
			add(20, 320, 900, 510, sp);
		}
		return this.lst_table;
	}

	private static String lng(String property) {
		return IntlObj.createMessage("un.asyacc", property);
	}

	/** TableCellRenderer: ce renderer applique la police par défaut des champs texte. */
	private class MyDefaultTableCellRenderer extends DefaultTableCellRenderer {

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
				int row, int column) {
			Component comp = null;
			comp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			// The text field font replaces the font the parent renderer set, for every cell,
			// including selected and focused ones.
			comp.setFont(VP_MngWhsAccSummary.this.getDefaultJTextFieldFont()); // default police
			return comp;
		}
	}

}

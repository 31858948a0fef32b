/*
 * Shows a read-only summary for one account: code and type, maximum overdraft and remaining
 * amount, a date interval under ACC.SUM.DAT, and a non-editable nine-column table. The Search
 * button only fires a KernelEvent on the D_MngCmpAcc document. No facet is bound to the table, so
 * it is reached through getTable, which creates it during initVisualControls and returns the same
 * instance afterwards.
 */
package un.accounts.MngCmpAcc.client;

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

import un.accounts.MngCmpAcc.C_MngCmpAcc;
import un.accounts.MngCmpAcc.D_MngCmpAcc;
import un.adtcommons.client.swing.DefaultTableCellRenderer;
import un.adtcommons.client.swing.KTable;
import un.adtcommons.client.visual.AWVisualTemplate;

public class VP_MngCmpAccSummary extends AWVisualTemplate implements C_MngCmpAcc{


	
	private static final long serialVersionUID = 1L;
	
	private transient ElfField			Fld_AccCod = elfFieldPool.getElfField();
	private transient ElfField			Fld_TypCod = elfFieldPool.getElfField();
	private transient ElfField			Fld_TypDsc = elfFieldPool.getElfField();

	private transient ElfField			Fld_BegDat = elfFieldPool.getElfField();
	private transient ElfField			Fld_EndDat = elfFieldPool.getElfField();
	private transient ElfField			Fld_MaxOvDraft = elfFieldPool.getElfField();
	private transient ElfField			Fld_RemAmount = elfFieldPool.getElfField();

    private transient  KButton		 Btn_Search						= null;
	private transient KTable 		lst_table;
	
	
	/**
	 * columnNames, table_columns and table_align are parallel arrays of nine entries, one per
	 * column. Debit and Credit take alignment value 4 while every other column takes 2.
	 */
	private static final String[] columnNames={lng("Op."),lng("Description"),lng("Ser."),lng("Nbr."),lng("Ass. Date"),lng("Office"),lng("Debit"),lng("Credit"),lng("Date")};
	private int[] table_columns={ 35, 250,40,100,80, 60, 135, 135, 80  };
	private final int [] table_align ={  2, 2, 2, 2,  2,2,4,4,2};
	
	
	public VP_MngCmpAccSummary() {
		super("asyacc", 930, 840);
		initVisualControlsI18n();
	}
	@Override
	public void initVisualControls() {
		addTitleStripeAndFlag(0, 0, 930, 25, lng("Company Guarantee Account Management"));
		
		addTitledBorder(470, 55, 460, 205, "");
		add(20, 80, 150, 20,lng("Account Reference"));
		add(190,80,50,20,lng("Type"));
		add(480,80,150,20,lng("Maximum Overdraft"));
		add(640,80,150,20,lng("Remaining Amount"));
		
		addTitledBorder(10, 180, 390, 80, lng("Date Interval"));
		add(20, 210, 100, 20, lng("From"));
		add(200, 210, 100, 20, lng("To"));
		
		
		addTitledBorder(10, 290, 920, 550, lng("Account Summary"));
		
		add(20,100,150,20,Fld_AccCod,lng("Account Code"));
		add(190, 100, 30, 20, Fld_TypCod,lng("Type of Account"));
		add(240,100,150,20,Fld_TypDsc,lng("Type of Account"));
		
		add(480,100,150,20,Fld_MaxOvDraft, lng("Maximum Overdraft"));
		add(640,100,150,20,Fld_RemAmount, lng("Remaining Amount"));
		
		add(20, 230, 100, 20, Fld_BegDat, lng("Begin Date"));
		add(200, 230, 100, 20, Fld_EndDat, lng("End Date"));
		
		add(Btn_Search = new KButton("Search",lng("Search")){
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
				// The document is fetched when the button is pressed, and the event is fired on
				// it.
				D_MngCmpAcc doc = (D_MngCmpAcc)VP_MngCmpAccSummary.this.getDocument();
				doc.fire(new KernelEvent(doc,3033));
				
			}
		});
		// This second add call gives the button its 30x30 bounds next to the To date field.
		add(320, 210, 30, 30, Btn_Search, lng("Search"));
		// Creating the table during layout places its scroll pane inside the Account Summary
		// border before the facets are bound.
		getTable();
		
	}
	@Override
	public void initFacets() {
		D_MngCmpAcc doc = (D_MngCmpAcc)getDocument();
		addFacetText(Fld_AccCod,doc.ds("ACC").de("COD"),"UX17");
		addFacetText(Fld_TypCod,doc.ds("ACC").ds("TYP").de("COD"),"N1");
		addFacetText(Fld_TypDsc, doc.ds("ACC").ds("TYP").de("DSC"),"AN17");
		
		// The interval dates live under ACC.SUM, not ACC.DAT, so they are separate from the
		// account's validity dates.
		addFacetDate(Fld_BegDat,doc.ds("ACC").ds("SUM").ds("DAT").de("BEG"),"Date");
		addFacetDate(Fld_EndDat,doc.ds("ACC").ds("SUM").ds("DAT").de("END"),"Date");
		// Maximum Overdraft shows ACC.AMT, the element bound to Amount in the management form,
		// while the remaining amount comes from ACC.SUM.
		addFacetNumeric(Fld_MaxOvDraft,doc.ds("ACC").de("AMT"),"NMU");
		addFacetNumeric(Fld_RemAmount,doc.ds("ACC").ds("SUM").de("REM"),"NMU");
		
	}

	
	
	@Override
	public void initRules() {
		Fld_TypCod.setEnabled(false);
		Fld_TypDsc.setEnabled(false);
	}
	
	public KTable getTable() {
		if (lst_table == null) {
			// The model starts with zero rows, and isCellEditable returns false, so every cell is
			// read-only whatever rows are added later.
			TableModel model = new DefaultTableModel(columnNames, 0) {
				
				private static final long serialVersionUID = 1L;

				@Override
				public boolean isCellEditable(int rowIndex, int mColIndex) {
					
					return false;
				}
			};
			
			lst_table = new KTable(getDefaultJLabelFont(), 20, true, model);
			lst_table.setOpaque(false);
			lst_table.setFocusable(false);
			TableColumn  column= null;
			// Each column gets its own renderer instance so that cells are drawn in the text-field
			// font rather than the label font.
			for (int i = 0; i < model.getColumnCount(); i++) {
				column = lst_table.getColumnModel().getColumn(i);
				column.setCellRenderer(new MyDefaultTableCellRenderer());
			}	
			// This is KTable's own customizeTable, which receives both the width and the alignment
			// arrays. It is separate from the helper of the same name in the management form.
			lst_table.customizeTable(table_columns, table_align);
			JScrollPane sp = new JScrollPane(lst_table);
		    add(20, 320, 900, 510, sp);
			
		}
		return lst_table;
	}
	
	
	
	
	private static String lng(String property) {
		return IntlObj.createMessage("un.asyacc", property);
	}

	
	/**
	 * The renderer defers to the inherited one for text and colours and only swaps the font, read
	 * from the enclosing panel on every call.
	 */
	private class MyDefaultTableCellRenderer extends DefaultTableCellRenderer{

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		    Component comp = null;
			comp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			comp.setFont(VP_MngCmpAccSummary.this.getDefaultJTextFieldFont());
						
			return comp;
		}
		
	}
}

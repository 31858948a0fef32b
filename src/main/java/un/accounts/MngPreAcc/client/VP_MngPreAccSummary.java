/*
 * Builds the account summary page. It shows the account header fields, a date interval with a
 * Search button, and a read-only nine-column table in a scroll pane. The header fields are bound
 * to the same ACC elements as the general page, while the interval dates are bound under
 * ACC.SUM.DAT. Pressing Search fires kernel event 3033 on the document, which DC_MngPreAcc binds
 * to R_GetAccSummary. getTable creates the table once, lazily, and customizeTable then locks its
 * column order and caps each column width from table_columns.
 */
package un.accounts.MngPreAcc.client;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import so.i18n.IntlObj;
import so.kernel.client.elf.ElfField;
import so.kernel.core.KernelEvent;
import so.swing.KButton;

import un.accounts.MngPreAcc.C_MngPreAcc;
import un.accounts.MngPreAcc.D_MngPreAcc;
import un.adtcommons.client.swing.DefaultTableCellRenderer;
import un.adtcommons.client.swing.KTable;
import un.adtcommons.client.visual.AWVisualTemplate;

/**
 * 	Visual Page.
 * 
 *	@implements	<CODE>C_MngPreAcc</CODE>
 *	@base		<CODE>AWVisualTemplate</CODE>
 */
public class VP_MngPreAccSummary extends AWVisualTemplate
					implements C_MngPreAcc {

	/** Version UID. */
	private static final long serialVersionUID = 1L;

	/** Account Code. */
	private transient ElfField Fld_AccCod = elfFieldPool.getElfField();

	/** Account Type Code. */
	private transient ElfField Fld_TypCod = elfFieldPool.getElfField();
	/** Account Type Description. */
	private transient ElfField Fld_TypDsc = elfFieldPool.getElfField();
	/** Declarant Code. */
	private transient ElfField Fld_DecCod = elfFieldPool.getElfField();
	/** Company Code. */
	private transient ElfField Fld_CmpCod = elfFieldPool.getElfField();
	/** Account Owner Name. */
	private transient ElfField Fld_HolNam = elfFieldPool.getElfField();
	/** Account Owner Address. */
	private transient ElfField Ftx_HolAdd = elfFieldPool.getElfField();
	/** Summary Begin Date. */
	private transient ElfField Fld_BegDat = elfFieldPool.getElfField();
	/** Summary End Date. */
	private transient ElfField Fld_EndDat = elfFieldPool.getElfField();
	
	/** Buttons. */
	private transient KButton Btn_Search = null;

	/** Table Title. */
	private static final String[] columnNames = { 
		lng("Op."),
		lng("Description"),
		lng("Ser."),
		lng("Nbr."),
		lng("Ass. Date"),
		lng("Office"),
		lng("Debit"),
		lng("Credit"),
		lng("Date")
	};
	
	/** Table Lengths. */
	private int[] table_columns = {35, 250, 40, 100, 80, 60, 135, 135, 80 };
	/** Column alignments. */
	private final int[] table_align = {
			2, 2,
			2, 2,
			2, 2,
			4, 4,
			2
	};
	
	/** Table Object. */
	private transient KTable lst_table;
	
	/**
	 *	Constructor.
	 */
	public VP_MngPreAccSummary() {
		// The page canvas is 930 by 840; the 'Account Summary' border at y 290 with height 550
		// reaches exactly the bottom edge (290 + 550 = 840).
		super("asyacc", 930, 840);

		// Internationalization.
		initVisualControlsI18n();
	}

	/* (non-Javadoc)
	 * @see un.adtcommons.client.visual.AWVisualTemplate#initVisualControls()
	 */
	public void initVisualControls() {
		addTitleStripeAndFlag(0, 0, 930, 25,
		  lng("Prepayment Account Management"));
		
		// Section 'Account Information'
		addTitledBorder( 470,  55, 460, 205, "" );
		// As on the general page, each caption sits 20 pixels above its field; for example,
		// 'Account reference' at (20, 80) is over the account code at (20, 100). Here the owner
		// name and address move to the right-hand column at x 480.
		add(20,  80,  150, 20, lng("Account reference"));
		add(190, 80,  50, 20, lng("Type"));
		add(20,  130,  150, 20, lng("Declarant"));
		add(240, 130, 150, 20, lng("Company"));
		add(480, 80,  250, 20, lng("Owner Name and Address"));
		
		// Section 'Date Interval'
		addTitledBorder(10, 180, 390, 80, lng("Date Interval"));
		// The From and To captions at y 210 head the date fields at y 230, inside the 'Date
		// Interval' border that spans y 180 to 260.
		add(20,  210,  100, 20, lng("From"));
		add(200,  210,  100, 20, lng("To"));
		
		// Section 'Account Summary'
		addTitledBorder(10, 290, 920, 550, lng("Account Summary"));
		
		// Fields.
		add(20,  100, 150, 20, Fld_AccCod, lng("Account Code"));
		add(190, 100,  30, 20, Fld_TypCod, lng("Type of Account"));
		add(240, 100, 150, 20, Fld_TypDsc, lng("Type of Account"));
		add(20,  150, 150, 20, Fld_DecCod, lng("Declarant Code"));
		add(240, 150, 150, 20, Fld_CmpCod, lng("Company Code"));
		add(480, 100, 370, 20, Fld_HolNam, lng("Account owner Name"));
		add(480, 120, 370, 75, Ftx_HolAdd, lng("Account owner Address"));
		add(20, 230, 100, 20,  Fld_BegDat,  lng("Begin date"));
		add(200, 230, 100, 20, Fld_EndDat,  lng("End date"));
		
		// Search Button.
		add( Btn_Search = new KButton( "Search", lng("Search")) {
			
			/** Serial Version UID. */
			private static final long serialVersionUID = 1L;

			/* (non-Javadoc)
			 * @see so.swing.KButton#actionPerformed(java.awt.event.ActionEvent)
			 */
			public void actionPerformed( ActionEvent evt ) {
				// The outer page is reached through VP_MngPreAccSummary.this because the listener
				// lives in an anonymous KButton subclass. Event 3033 is the code DC_MngPreAcc
				// binds to R_GetAccSummary, so a press runs that rule on this document.
				D_MngPreAcc doc = (D_MngPreAcc) VP_MngPreAccSummary.this.getDocument();
				// Requests the account summary.
				doc.fire(new KernelEvent(doc, 3033));
			}
		});
		// The button is a 30 by 30 square at x 320, to the right of the To date field, which ends
		// at x 200 + 100 = 300.
		add(320, 210, 30, 30, Btn_Search, lng("Search"));
		
		// Builds the table.
		getTable();
	}

	/* (non-Javadoc)
	 * @see un.adtcommons.client.visual.AWVisualTemplate#initFacets()
	 */
	public void initFacets() {
		D_MngPreAcc doc = (D_MngPreAcc) getDocument();

		// Section 'Account Information'
		addFacetText(Fld_AccCod, doc.ds("ACC").de("COD"),
		  "AccHolCod");
		addFacetText(Fld_TypCod, doc.ds("ACC").ds("TYP").de("COD"),
		  "N1");
		addFacetText(Fld_TypDsc, doc.ds("ACC").ds("TYP").de("DSC"),
		  "AN17");
		addFacetText(Fld_DecCod, doc.ds("ACC").ds("OWN").de("DEC"),
		  "DecCod");
		addFacetText(Fld_CmpCod, doc.ds("ACC").ds("OWN").de("CMP"),
		  "CmpCod");
		addFacetText(Fld_HolNam, doc.ds("ACC").ds("OWN").de("NAM"),
		  "AN35");
		addFacetMemo(Ftx_HolAdd, doc.ds("ACC").ds("OWN").de("ADD"),
		  "X110*3*35");
		// Only the two interval dates differ from the general page bindings: they come from
		// ACC.SUM.DAT instead of ACC.DAT, so the summary range does not touch the account validity
		// dates.
		addFacetDate(Fld_BegDat, doc.ds("ACC").ds("SUM").ds("DAT").de("BEG"),
		  "Date");
		addFacetDate(Fld_EndDat, doc.ds("ACC").ds("SUM").ds("DAT").de("END"),
		  "Date");
	}
	
	/* (non-Javadoc)
	 * @see un.adtcommons.client.visual.AWVisualTemplate#customizeTable()
	 */
	public void customizeTable() {
		 // The columns can't be changed.
		lst_table.getTableHeader().setReorderingAllowed(false);
	  
		// Get access to the columns and set the grid
		TableColumnModel cm = lst_table.getColumnModel();
		cm.setColumnMargin( 1 );
	  
		lst_table.setColumnModel( cm );
      
		// The loop walks table_columns, so that array must not have more entries than the table
		// has columns. The nine widths match the nine columnNames; an extra width would make
		// getColumn throw. Each width is a maximum, so the Description column, for example, never
		// exceeds 250 pixels, and resizing is turned off.
		for (int i = 0; i < table_columns.length; i++) {
			// The Columns can't be resized in wide.
			cm.getColumn( i ).setResizable( false );

			// Columns width.
			cm.getColumn( i ).setMaxWidth( table_columns[i] );
		}
	}
	
	/* (non-Javadoc)
	 * @see un.adtcommons.client.visual.AWVisualTemplate#initRules()
	 */
	public void initRules() {
		// Only the owner name, address and type fields are disabled here; unlike the general page,
		// the account, declarant and company codes and both dates stay editable.
		Fld_HolNam.setEnabled( false );
		Ftx_HolAdd.setEnabled( false );
		Fld_TypCod.setEnabled( false );
		Fld_TypDsc.setEnabled( false );
	}
	
	/*
	 * 	Table
	 */
	/* (non-Javadoc)
	 * @see un.adtcommons.client.visual.AWVisualTemplate#getTable()
	 */
	public KTable getTable() {
		// The table is built on the first call only; later calls return the same instance without
		// adding a second scroll pane.
		if ( lst_table == null ) {
			// The model starts with the nine columnNames headers and zero rows.
			TableModel model = new DefaultTableModel(columnNames, 0) {
				
				/** Serial Version UID. */
				private static final long serialVersionUID = 1L;

				/* (non-Javadoc)
				 * @see javax.swing.table.DefaultTableModel#isCellEditable(int, int)
				 */
				public boolean isCellEditable(int rowIndex, int mColIndex) {
					// No cell is editable in any row or column, so the table only displays data.
					return false;
				}
			};
			
			new DefaultTableCellRenderer() {
				
				/* (non-Javadoc)
				 * @see javax.swing.table.DefaultTableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
				 */
				public Component getTableCellRendererComponent(JTable table, Object value,
						boolean isSelected, boolean hasFocus, int row, int column) {
					Component comp = null;
					comp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
					comp.setFont( VP_MngPreAccSummary.this.getDefaultJTextFieldFont() );
					return comp;
				}
			};

			// The KTable gets the label font, then is made transparent and non-focusable, so it
			// never takes keyboard focus.
			lst_table = new KTable( getDefaultJLabelFont(), 20, true, model );
			lst_table.setOpaque(false);
			lst_table.setFocusable( false );

			TableColumn column = null;
			// Each column gets its own MyDefaultTableCellRenderer instance, so cell text in every
			// column uses the text-field font.
			for (int i = 0; i < model.getColumnCount(); i++) {
				column = lst_table.getColumnModel().getColumn(i);
				column.setCellRenderer(new MyDefaultTableCellRenderer());
			}
	  
			// Widths and alignments are passed in column order. The Debit and Credit entries of
			// table_align hold 4 while the other seven hold 2, so those two columns get a
			// different alignment.
			lst_table.customizeTable(table_columns, table_align);
	  
			JScrollPane sp = new JScrollPane(lst_table);
			// The scroll pane is 900 pixels wide from x 20 and spans y 320 to 830, inside the
			// 'Account Summary' border that ends at 840.
			add( 20, 320, 900, 510, sp);
	  
		}
		return lst_table;
	}
	
	/**
	 *	Returns a message.
	 *	@param	property	Message.
	 *	@return				Message.
	 */
	private static String lng(String property) {
		// The static columnNames array calls this method at class load, so the table headers are
		// translated once, in whatever locale is active at that moment.
		return (IntlObj.createMessage("un.asyacc", property));
	}
	
   /**
    *  Renderer for the table content.
    */
   private class MyDefaultTableCellRenderer extends DefaultTableCellRenderer {

       /* (non-Javadoc)
        * @see javax.swing.table.DefaultTableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
        */
       public Component getTableCellRendererComponent(JTable table, Object value,
               boolean isSelected, boolean hasFocus, int row, int column) {
           Component comp = null;

           comp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
           // The font is set after the superclass call, so the text-field font replaces any font
           // applied there, on every cell the renderer paints.
           comp.setFont( VP_MngPreAccSummary.this.getDefaultJTextFieldFont() );

           return comp;
       }
   }	
}

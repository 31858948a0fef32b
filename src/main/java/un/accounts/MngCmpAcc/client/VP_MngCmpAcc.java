/*
 * Builds the Swing form for one company guarantee account. Header fields are bound to the
 * document's ACC data set, an editing row is bound to TMP.DET, and a table lists the rows of the
 * DET data set. initVisualControls places labels, fields and the two buttons, initFacets binds
 * each field to a data element, and initRules disables the display-only fields and hides the
 * update button. Buttons and popup menu entries do no work themselves: each fires a numbered
 * KernelEvent on the D_MngCmpAcc document. getTable creates the table once, so layout, facet
 * binding, popup menu and column sizing all act on that same gty_table instance.
 */
package un.accounts.MngCmpAcc.client;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumnModel;

import so.i18n.IntlObj;
import so.kernel.client.elf.ElfField;
import so.kernel.core.AbstractOperation;
import so.kernel.core.DataField;
import so.kernel.core.KernelEvent;
import so.kernel.core.VisualFacet;
import so.swing.IconResourcer;
import so.swing.KButton;

import un.accounts.MngCmpAcc.C_MngCmpAcc;
import un.accounts.MngCmpAcc.D_MngCmpAcc;
import un.adtcommons.client.menu.ItemPopupMenu;
import un.adtcommons.client.menu.MenuHelper;
import un.adtcommons.client.swing.KTable;
import un.adtcommons.client.swing.SubDataSetTableFacetController;
import un.adtcommons.client.swing.VisualFacetJTableSDSImpl;
import un.adtcommons.client.visual.AWVisualTemplate;

public class VP_MngCmpAcc extends AWVisualTemplate implements C_MngCmpAcc, MenuHelper {
	/**
	 * Each ElfField is drawn from the inherited pool when the panel is constructed. Fields named
	 * Fld_Det edit the working TMP.DET row, while the others show the ACC header.
	 */
	private transient ElfField			Fld_AccCod = elfFieldPool.getElfField();
	private transient ElfField			Fld_TypCod = elfFieldPool.getElfField();
	private transient ElfField			Fld_TypDsc = elfFieldPool.getElfField();
	
	private transient ElfField			Fld_CmpCod = elfFieldPool.getElfField();
	private transient ElfField			Fld_CmpNam = elfFieldPool.getElfField();
	private transient ElfField			Fld_CmpAdd = elfFieldPool.getElfField();
	
	private transient ElfField			Fdt_BegDat = elfFieldPool.getElfField();
	private transient ElfField			Fdt_EndDat = elfFieldPool.getElfField();
	private transient ElfField			Fld_Status = elfFieldPool.getElfField();
	private transient ElfField			Fld_Amount = elfFieldPool.getElfField();
	private transient ElfField			Fld_Fac = elfFieldPool.getElfField();
	private transient ElfField			Cbx_ChkBal = elfFieldPool.getElfField();
	private transient ElfField			Ftx_AccInf = elfFieldPool.getElfField();	
	
	/**
	 * DATA_NAMES, columnNames and table_columns are parallel arrays with ten entries each: index i
	 * gives the data element, the header and the preferred width of table column i. Reordering one
	 * array without the others misaligns the table.
	 */
	private static final String[] DATA_NAMES ={ "keys.RNK", "DAT.BEG", "DAT.END", "AMT", "BNK.NBR", "BNK.COD", "BNK.NAM", "BNK.BRA.COD", "BNK.BRA.NAM", "INF"};
	String[] columnNames={lng(" "),lng("Valid From"),lng("Valid To"),lng("Amount"),lng("Account #"),lng("Bank code"),lng("Bank name"),lng("Branch"),lng("Branch name"),lng("Information")};
	/**
	 * In customizeTable a width of 0 hides a column. No entry here is zero, so every column is
	 * shown with a minimum width of 10.
	 */
	private int[] table_columns={ 20, 90, 90, 80, 90, 80, 180, 80, 180, 180 }; 
	private transient KTable 		gty_table;
	private transient KButton		Btn_add				= null;
	private transient KButton		Btn_upd				= null;
	
	private transient ElfField			Fld_DetBegDat = elfFieldPool.getElfField();
	private transient ElfField			Fld_DetEndDat = elfFieldPool.getElfField();
	private transient ElfField			Fld_DetAmt = elfFieldPool.getElfField();
	private transient ElfField			Fld_DetAccNbr = elfFieldPool.getElfField();
	private transient ElfField			Fld_DetBnkCod = elfFieldPool.getElfField();
	private transient ElfField			Fld_DetBnkNam = elfFieldPool.getElfField();
	private transient ElfField			Fld_DetBraCod = elfFieldPool.getElfField();
	private transient ElfField			Fld_DetBraNam = elfFieldPool.getElfField();
	private transient ElfField			Ftx_DetInf = elfFieldPool.getElfField();
	
	
	public VP_MngCmpAcc() {
		super("asyacc", 1150, 800);
		initVisualControlsI18n();	
	}
	
	@Override
	public void initVisualControls() {
		addTitleStripeAndFlag(0, 0, 1150, 25, lng("Company Guarantee Account Management"));
		
		addTitledBorder(470, 55, 453, 200, "");
		add(20, 60, 150, 20, lng("Account reference"));
		add(190,60, 50,20,lng("Type"));
		add(480, 60, 90, 20, lng("Valid From"));
		add(660, 60, 20, 20, lng("To"));
		
		add(20, 120, 150, 20, lng("Company Code"));
		add(20,180,150,20, lng("Name and Address"));
		
		addTitledBorder(10, 340, 915, 80, lng("Information"));
		add(480, 180, 195, 20, lng("Check Balance"));
		
		add(480,120,85,20,lng("Status"));
		add(480,60,90,20,lng("Valid From"));
		add(660, 60, 20, 20, lng("To"));
		
		add(660, 120, 253, 20, lng("Maximum authorised guarantee"));
		add(660, 180, 253, 20, lng("Mutiplicity factor"));
		
		add(20,90,150,20,Fld_AccCod,lng("Account Code"));
		add(190,90,30,20,Fld_TypCod,lng("Type of Account"));
		add(240,90,150,20,Fld_TypDsc,lng("Name of Account"));
		
		add(20,150,150,20,Fld_CmpCod,lng("Company Code"));
		add(20, 210, 370, 20, Fld_CmpNam,lng("Company name"));
		add(20, 230, 370, 100, Fld_CmpAdd,lng("Company Address"));
		
		add(480, 210, 20, 20, Cbx_ChkBal, lng("Check Balance"));
		add(480,150,150,20,Fld_Status,lng("Status"));
		add(20,370,880,40,Ftx_AccInf, lng("Information"));
		add(480,90,100,20,Fdt_BegDat,lng("Valid From"));
		add(660,90,100,20,Fdt_EndDat,lng("Valid To"));
		add(660,150 ,240,20,Fld_Amount,lng("Amount"));
		add(660,210,140,20,Fld_Fac,lng("Multiplier"));
		
        add(45,430,88,20,lng("Valid From"));
		add(135,430,88,20,lng("Valid To"));
		add(225, 430, 78, 20,lng("Amount"));
		add(310,430,88,20,lng("Account #"));
		add(400,430,78,20, lng("Bank code"));
		add(480,430,178,20, lng("Bank name"));
		add(660, 430, 78, 20, lng("Branch"));
		add(745, 430, 178, 20, lng("Branch name"));
		add(925,430,185,20,lng("Information"));
		
		add(45,450,88,20, Fld_DetBegDat, lng("Valid From"));
		add(135,450,88,20,Fld_DetEndDat, lng("Valid To"));
		add(225, 450, 84, 20,Fld_DetAmt,lng("Amount"));
		add(310,450,88,20,Fld_DetAccNbr, lng("Account #"));
		add(400,450,80,20,Fld_DetBnkCod,lng("Bank code"));
		add(480,450,178,20, Fld_DetBnkNam,lng("Bank name"));
		add(660, 450, 84, 20,Fld_DetBraCod, lng("Branch code"));
		add(745, 450, 178, 20,Fld_DetBraNam, lng("Branch name"));
		add(925,450,178,20, Ftx_DetInf,lng("Information"));

	// buttons (both share one location; setBtnUpdVisible toggles which is shown)
	
	add(Btn_add = new KButton( "New", lng("Add New")) {
		public void actionPerformed(ActionEvent e) {
			// The document is looked up at click time, so the event goes to whichever document is
			// attached to the panel when the button is pressed.
			D_MngCmpAcc doc = (D_MngCmpAcc)VP_MngCmpAcc.this.getDocument();
			doc.fire(new KernelEvent(doc, 1083));
		}
	});
	Btn_add.setLocation(11, 504);
	add(Btn_upd = new KButton( "Refresh", lng("Update")) {
		public void actionPerformed(ActionEvent e) {
			D_MngCmpAcc doc = (D_MngCmpAcc)VP_MngCmpAcc.this.getDocument();
			doc.fire(new KernelEvent(doc, 1086));
		}
	});
	Btn_upd.setLocation(11, 504);
	
			
	}

	@Override
	public void initFacets() {
		D_MngCmpAcc doc = (D_MngCmpAcc)getDocument();
		
		// Each facet binds a field to a data element. The path is reached through ds() for nested
		// data sets and de() for the element, and the trailing string is the format handed to the
		// facet.
		addFacetText(Fld_AccCod,doc.ds("ACC").de("COD"),"UN25");
		addFacetText(Fld_TypCod,doc.ds("ACC").ds("TYP").de("COD"),"N1");
		addFacetText(Fld_TypDsc, doc.ds("ACC").ds("TYP").de("DSC"),"AN17");
		
		addFacetText(Fld_CmpCod,doc.ds("ACC").ds("CMP").de("COD"),"CmpCod");
		addFacetText(Fld_CmpNam,doc.ds("ACC").ds("CMP").de("NAM"),"X179");
		addFacetMemo(Fld_CmpAdd,doc.ds("ACC").ds("CMP").de("ADD"), "X179*5*35");
		addFacetCheckBox(Cbx_ChkBal,doc.ds("ACC").de("BAL"));
		addFacetText(Fld_Status,doc.ds("ACC").de("STA"),"AN17");
		addFacetMemo(Ftx_AccInf, doc.ds("ACC").de("INF"));
		
		addFacetDate(Fdt_BegDat,doc.ds("ACC").ds("DAT").de("BEG"),"Date");
		addFacetDate(Fdt_EndDat,doc.ds("ACC").ds("DAT").de("END"),"Date");
		addFacetNumeric(Fld_Amount,doc.ds("ACC").de("AMT"),"NMU");
		addFacetNumeric(Fld_Fac,doc.ds("ACC").de("FAC"),"0");
		
		// The Det fields edit TMP.DET, a working row kept apart from the DET rows shown in the
		// table; the document's events move data between them.
		addFacetDate(Fld_DetBegDat,doc.ds("TMP").ds("DET").ds("DAT").de("BEG"),"Date");
		addFacetDate(Fld_DetEndDat,doc.ds("TMP").ds("DET").ds("DAT").de("END"),"Date");
		addFacetNumeric(Fld_DetAmt,doc.ds("TMP").ds("DET").de("AMT"),"0");
		addFacetText(Fld_DetAccNbr,doc.ds("TMP").ds("DET").ds("BNK").de("NBR"),"AN17");
		
	    // The bank code gets a lookup facet backed by the UN_BNK_TAB model rather than a plain
	    // text field.
	    addFacetHistorize(Fld_DetBnkCod, doc.ds("TMP").ds("DET").ds("BNK").de("COD"), doc.htModel("UN_BNK_TAB",0), "BNK_CODNAM");
	    addFacetText(Fld_DetBnkNam,doc.ds("TMP").ds("DET").ds("BNK").de("NAM"),"AN35");
	    
	    // branch codes are restricted to the selected bank when the branch table is available
	    if ( doc.htModel("UN_BRA_TAB",1) != null )
	      {
	      addFacetHistorizeRestricted(Fld_DetBraCod, doc.ds("TMP").ds("DET").ds("BNK").ds("BRA").de("COD"), doc.htModel("UN_BRA_TAB",1), "BRA_CODNAM", doc.ds("TMP").ds("DET").ds("BNK").de("COD"));
	      }
    else
      {
  	  // This branch is taken when htModel returns null for UN_BRA_TAB, and it binds the branch
  	  // code with no bank restriction.
  	  addFacetHistorize(Fld_DetBraCod, doc.ds("TMP").ds("DET").ds("BNK").ds("BRA").de("COD"),doc.htModel("UN_BRA_TAB",1), "BRA_CODNAM");
      }
		
		addFacetText(Fld_DetBraNam, doc.ds("TMP").ds("DET").ds("BNK").ds("BRA").de("NAM"),"AN35");
		addFacetText(Ftx_DetInf,doc.ds("TMP").ds("DET").de("INF"),"AN100");
		
		// getTable() creates gty_table here if it does not exist yet, which also guarantees
		// gty_table is non-null when createTableFacets attaches the popup menu. customizeTable
		// must come after this call because it sizes the columns that the facet created.
		createTableFacets(getTable(), columnNames, DATA_NAMES, "DET" ,null);
		customizeTable(table_columns);
		

	}
	
	@Override
	public void initRules() {
		// Amount, status and type are display-only here. Hiding Btn_upd leaves Btn_add as the
		// visible button at the shared location.
		Fld_Amount.setEnabled(false);
		Fld_Status.setEnabled(false);
		Fld_TypCod.setEnabled(false);
		Fld_TypDsc.setEnabled(false);
		Btn_upd.setVisible(false);
	}
	
	private void createTableFacets(JTable table,
		      String[] columnNames,
		      String[] dataNames,
		      String dataSetName,
		      VisualFacet[] visualFacet ){
		    // The table facet is bound through a DataField named TMP that wraps the data set given
		    // by dataSetName, DET in this panel.
		    DataField d = new DataField("TMP", getDocument().ds(dataSetName ));
		    new SubDataSetTableFacetController( columnNames, dataNames, visualFacet, false, false ){};  
		    
		    // amount column format
		      Map<Integer, String> numericFormats = new HashMap<Integer, String>();
		      // Index 3 is the Amount column: the columns run " " (0), Valid From (1), Valid To
		      // (2) and Amount (3). That column is therefore formatted with NMU, the same format
		      // as the header amount field.
		      numericFormats.put(3, "NMU");  //idx 0-based
		    VisualFacet vf = new VisualFacetJTableSDSImpl( d, table, columnNames, dataNames, visualFacet, false, false, numericFormats, null, null, null);
		    addVisualFacet(vf);
		    AbstractOperation started_operation = ((D_MngCmpAcc)getDocument()).getStartedOperation();
			
		    // The row popup menu is attached only when a started operation exists and compares
		    // equal to "New" or "Update". The document status is read at this point and fixes
		    // which items the menu holds.
		    if(started_operation!=null){
		    	 String status =((D_MngCmpAcc)getDocument()).getDocumentStatus();
			    if(started_operation.equals("New") || started_operation.equals("Update")){
				    	gty_table.addMouseListener(new ItemPopupMenu(this, createMenuItems(status)));
				   }
		    }
		    
		  }
	
	public JTable getTable() {
			if (gty_table==null) {
					// setEnabled is overridden to always pass true, so the table stays enabled
					// even when the template disables its controls. The scroll pane below does the
					// same so the list can still be scrolled.
					gty_table = new KTable(getDefaultJLabelFont(), 20, true) {
						@Override
						public void setEnabled(boolean enabled) {
							super.setEnabled(true);
						}
				};
				gty_table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
				// The alpha value of 0 and setOpaque(false) let the panel show through the table.
				// The viewport gets the template's background filter instead.
				gty_table.setBackground(new Color(255,255,255,0));
			    gty_table.setOpaque(false);
			    JScrollPane sp = new JScrollPane(gty_table) {
			      @Override
			      public void setEnabled(boolean enabled) {
			        super.setEnabled(true);
			      }
			    };
			    // The scroll pane is added directly with fixed bounds, below the buttons at y 504.
			    sp.setBounds(20, 540, 1090, 150);
			    sp.getViewport().setBackground(getBackgroundFilter());
			    add(sp);	    
			}
			
			return gty_table;
		}	
	
	public void customizeTable(int[] cols_width) {
	    // AUTO_RESIZE_LAST_COLUMN gives any width change to the last column, Information, while
	    // the other columns keep their preferred widths.
	    gty_table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
	    
	    TableColumnModel cm = gty_table.getColumnModel();
	    // cols_width is indexed by the table's column count, so it needs at least one entry per
	    // column or an ArrayIndexOutOfBoundsException is thrown.
	    for (int i = 0; i < gty_table.getColumnCount(); i++) {
	      cm.getColumn(i).setResizable(false);
	      cm.getColumn(i).setPreferredWidth(cols_width[i]);
	      // A zero width hides the column by forcing its current, minimum and preferred widths to
	      // 0. Any other width keeps a 10-pixel minimum.
	      if (cols_width[i] == 0) {
	        cm.getColumn(i).setWidth(0);
	        cm.getColumn(i).setMinWidth(0);
	        cm.getColumn(i).setPreferredWidth(0);
	      }
	      else
	        cm.getColumn(i).setMinWidth(10);
	    }
	  }

	
	
	@Override
	public boolean addMenuItem(MouseEvent event, JMenuItem item, int cpt){
		// This decides, for each menu item index cpt, whether the item is shown. With exactly one
		// selected row every item is shown. With two or more rows only item 0 is shown: Remove
		// when the menu holds [Remove, Update], or Update when it holds only Update. With no
		// selection nothing is shown.
		int[] rows = gty_table.getSelectedRows();
		boolean add=false;
		if(rows!=null && rows.length ==1)
			add= true;
		else if (rows!=null && rows.length >1)
			add= cpt==0;
		return add;
	}
	

	private JMenuItem[] createMenuItems(String status){
		AbstractOperation started_operation = ((D_MngCmpAcc)getDocument()).getStartedOperation();
		JMenuItem[] items;
		// The same condition is tested again when the items are filled, and the two tests must
		// stay identical so the array length matches the number of items created. For example, no
		// started operation gives [Remove, Update], while Update on a status other than
		// "Suspended" gives [Update].
		if(started_operation ==null || started_operation.equals("New")  || (started_operation.equals("Update") &&  status.equals("Suspended")) ){
		    items=new JMenuItem[2];
		}
		else items=new JMenuItem[1];
		
		int i =0;
		if(started_operation ==null || started_operation.equals("New") || (started_operation.equals("Update") &&  status.equals("Suspended")) ){
			 items[i] = new JMenuItem(lng("Remove"), IconResourcer.getIcon("img/Delete_Operation.gif"));
			 items[i].addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {			  
					getDocument().fire(new KernelEvent(getDocument(), 1084));
				}
			});
			 
			 // The index advances so that Update lands at index 1 after Remove, or at index 0 when
			 // Remove is absent.
			 i++;
		}
		
		items[i] = new JMenuItem(lng("Update"), IconResourcer.getIcon("img/Update_Operation.gif"));
		items[i].addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
			  getDocument().fire(new KernelEvent(getDocument(), 1085));
			}
		});
		
		return items;
	}
		
	/**
	 * Exactly one of the two buttons that share the same position is visible after this call.
	 */
	public void setBtnUpdVisible(boolean visible){
		Btn_add.setVisible(!visible);
		Btn_upd.setVisible(visible);
	}
	/**
	 * Resolves the text against the "un.asyacc" message set. It is static so the columnNames field
	 * initializer can call it.
	 */
	private static String lng(String property) {
		return IntlObj.createMessage("un.asyacc", property);
	}
}

/*
 * Lays out the summary view of a transit guarantee account: account and owner data, a date
 * interval with a Search button, amount fields and a read-only operations table.
 * initVisualControls builds the controls and creates the table through getTable. initFacets binds
 * the fields to the document's ACC segment, with the interval and the remaining amount under
 * ACC/SUM. Pressing Search fires KernelEvent 1041 on the D_MngTrsAcc document; the table model
 * starts with no rows and nothing in this file fills it.
 */
package un.accounts.MngTrsAcc.client;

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

import un.accounts.MngTrsAcc.C_MngTrsAcc;
import un.accounts.MngTrsAcc.D_MngTrsAcc;
import un.adtcommons.client.swing.DefaultTableCellRenderer;
import un.adtcommons.client.swing.KTable;
import un.adtcommons.client.visual.AWVisualTemplate;

/**
 * Panel showing the summary of a transit guarantee account: account data,
 * a date interval with a search button and a read-only table of operations.
 */
public class VP_MngTrsAccSummary extends AWVisualTemplate implements C_MngTrsAcc
{
    private static final long      serialVersionUID  = 1L;
    
    // Fields
    
    private transient ElfField Fld_AccCod=elfFieldPool.getElfField();
    private transient ElfField Fld_TypCod=elfFieldPool.getElfField();
    private transient ElfField Fld_TypDsc=elfFieldPool.getElfField();
    private transient ElfField Fld_PriCod=elfFieldPool.getElfField();
    private transient ElfField Fld_HolNam=elfFieldPool.getElfField();
    private transient ElfField Ftx_HolAdd=elfFieldPool.getElfField();
    private transient ElfField Fld_BegDat=elfFieldPool.getElfField();
    private transient ElfField Fld_EndDat=elfFieldPool.getElfField();
    private transient ElfField Fld_MaxOvDraft=elfFieldPool.getElfField();
    private transient ElfField Fld_RemAmount=elfFieldPool.getElfField();
    private transient KButton Btn_Search=null;
   
    private transient KTable lst_table;
    /**
     * Column headers are localized once, when the class is initialized. This array, table_columns
     * and table_align each have nine entries, one per column in the same order.
     */
    private static final String[] columnNames = { 
        	lng("Op."), lng("Description"), 
        	lng("Ser."), lng("Nbr."), lng("Ass. Date"),  
        	lng("Office"),  
        	lng("Debit"), lng("Credit"), lng("Date")};

       /**
        * Preferred widths per column in header order: Description gets 250, and Debit and Credit
        * get 135 each.
        */
       private int[] table_columns = {35,250, 40, 100, 80, 60,135,135, 80};
       
       /**
        * Alignment codes per column: Debit and Credit get 4, and every other column gets 2.
        */
       private final int[] table_align = {2, 2, 2, 2, 2, 2, 4, 4, 2};

    /**
     * Constructs the VisualPanel which contains the visual controls
     */
    public VP_MngTrsAccSummary()
    {
        // The panel is 930 by 840; the Account Summary border reaches y=290+550=840.
        super("asyacc", 930, 840);
        initVisualControlsI18n();
    }
    
   /**
    * Define visual controls of the panel
    */
    public void initVisualControls()
    {
        addTitleStripeAndFlag(0,0,930,25,lng("Transit Guarantee Account Management")); 
        addTitledBorder(470, 55, 460, 205, ""); 
        add(20,80,150,20,lng("Account Reference")); 
        add(190,80,50,20,lng("Type")); 
        add(20,130,150,20,lng("Principal"));
        add(480,80,250,20,lng("Owner Name and Address"));
        add(480,210,150,20,lng("Maximum Overdraft"));
        add(640,210,150,20,lng("Remaining Amount"));
        addTitledBorder(10, 180, 390, 80, lng("Date Interval")); 
        add(20,210,100,20,lng("From")); 
        add(200,210,100,20,lng("To")); 
        addTitledBorder(10, 290, 920, 550, lng("Account Summary")); 
        
        
        
       
        add(20,100,150,20,Fld_AccCod,lng("Account Code"));
        add(190,100,30,20,Fld_TypCod,lng("Type of Account"));
        add(240,100,150,20,Fld_TypDsc,lng("Type of Account"));  
        add(20,150,150,20,Fld_PriCod,lng("Principal Code"));
        add(480,100,370,20,Fld_HolNam,lng("Account Owner Name"));
        add(480,120,370,75,Ftx_HolAdd,lng("Account Owner Address"));
        add(480,230,150,20,Fld_MaxOvDraft,lng("Maximum Overdraft"));
        add(640,230,150,20,Fld_RemAmount,lng("Remaining Amount"));
       
        
        add(20,230,100,20,Fld_BegDat,lng("Begin Date"));
        add(200,230,100,20,Fld_EndDat,lng("End Date"));
        
        // The button is created inside the add call and kept in Btn_Search; its actionPerformed
        // looks up the enclosing panel's document and fires KernelEvent 1041 with that document as
        // its source.
        add(Btn_Search = new KButton("Search", lng("Search")) {
        	private static final long serialVersionUID = 1L;

        	public void actionPerformed(ActionEvent e) {
        		D_MngTrsAcc doc = (D_MngTrsAcc) VP_MngTrsAccSummary.this.getDocument();
        		doc.fire(new KernelEvent(doc, 1041));
        	}
        });
        // Places the 30 by 30 button to the right of the End Date field, which spans x 200 to 300,
        // level with the From and To captions.
        add(320, 210, 30, 30, Btn_Search, lng("Search")); 
        
        
       
         // Builds the table and adds its scroll pane; later calls to getTable return the same
         // table.
         getTable();
    }
    /**
     * This method manages the facets between Swing components and
     * Document components 
     */
     public void initFacets()
    {
        D_MngTrsAcc doc= (D_MngTrsAcc) getDocument();
        
        
        
        //Account Section
        
        addFacetText(Fld_AccCod, doc.ds("ACC").de("COD"), "AccHolCod");
        addFacetText(Fld_TypCod, doc.ds("ACC").ds("TYP").de("COD"), "N1");
        addFacetText(Fld_TypDsc, doc.ds("ACC").ds("TYP").de("DSC"), "AN17");
        // The principal code is a plain text facet here, whereas the management panel binds it
        // through a historize facet.
        addFacetText(Fld_PriCod, doc.ds("ACC").ds("OWN").de("PRI"),"UX17");
        addFacetText(Fld_HolNam, doc.ds("ACC").ds("OWN").de("NAM"), "AN35");
        addFacetMemo(Ftx_HolAdd, doc.ds("ACC").ds("OWN").de("ADD"), "X110*3*35");  
        
        
        
        // Dates section
        addFacetDate(Fld_BegDat, doc.ds("ACC").ds("SUM").ds("DAT").de("BEG"), "Date");
        addFacetDate(Fld_EndDat, doc.ds("ACC").ds("SUM").ds("DAT").de("END"), "Date");
        
        // Amount fields
        addFacetNumeric(Fld_MaxOvDraft, doc.ds("ACC").de("AMT"), "NMU");
        addFacetNumeric(Fld_RemAmount, doc.ds("ACC").ds("SUM").de("REM"), "NMU");
        
       
    }
    /**
     * Add some rules on the Swing components.
     */
    public void initRules()
    {
    	// The owner name and address and the type fields are display-only; the account code,
    	// principal, dates and amounts stay editable.
    	Fld_HolNam.setEnabled(false);
    	Ftx_HolAdd.setEnabled(false);
    	Fld_TypCod.setEnabled(false);
    	Fld_TypDsc.setEnabled(false);
    }
    
    
    public KTable getTable() {
         // Only the first call builds the model, table and scroll pane, so repeated calls never
         // add a second scroll pane to the panel.
         if (lst_table == null) { 

             // Create Model
             TableModel model = new DefaultTableModel(columnNames, 0) {
                 private static final long serialVersionUID = 1L;
                 public boolean isCellEditable(int rowIndex, int mColIndex)
                 {
                      return false;
                 }
             };  
             
             
                 
             // Create Table
            
                 lst_table=new KTable(getDefaultJLabelFont(), 20, true, model);
                 lst_table.setOpaque(false);
                 lst_table.setFocusable(false);
                 TableColumn column = null;
               
            // Set renderer
                 for (int i = 0; i < model.getColumnCount(); i++) {
                    // Every column gets its own renderer instance, so cells use the text-field
                    // font instead of the label font the table was built with.
                    column = lst_table.getColumnModel().getColumn(i);
                    column.setCellRenderer(new MyDefaultTableCellRenderer());
                     
                  }
             lst_table.customizeTable(table_columns, table_align);
             JScrollPane sp = new JScrollPane(lst_table);
             // The scroll pane is 900 by 510 and sits inside the Account Summary border, which
             // spans x 10 to 930 and y 290 to 840.
             add(20,320,900,510,sp);
        }
            return lst_table;
        }
    
    
  
     /**
      * Extends the shared cell renderer and only swaps the font of the component it returns.
      */
     private class MyDefaultTableCellRenderer extends DefaultTableCellRenderer
     {
         
           public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) 
               {
                   Component comp = null;
                   comp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                   comp.setFont(getDefaultJTextFieldFont());
                   return comp;
               }  
           
      }

      
      /**
       * Performs the same un.asyacc bundle lookup as the other panels and is also used by the
       * static columnNames initializer.
       */
      private static  String lng(String p){
         	 return IntlObj.createMessage("un.asyacc",p);
      }
      
     
}

/*
 * Loads a credit account's unpaid declarations into the document's SAD list. It first checks that
 * CRE/COD holds an account code and sends only that code to the server through middle event 1045.
 * A server exception or an Err_flg other than "0" stops it with a message. Otherwise it empties
 * the SAD rows, zeroes the SAD totals, and appends one row for each returned declaration whose
 * amounts pass the payability checks, copying model, declaration and assessment references across.
 */
package un.accounts.closingBalance.client.rules;

import javax.swing.JOptionPane;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;
import so.swing.KOptionPane;

import un.accounts.closingBalance.C_ClosingBalance;
import un.accounts.closingBalance.DS_creditDecl;
import un.accounts.closingBalance.D_ClosingBalance;
import un.accounts.closingBalance.client.VD_ClosingBalance;
import un.globalConfig.util.GlobalConfigUtilities;
import un.kernel.util.AWUtil;

public class R_GetUnpaidDecl extends Rule implements C_ClosingBalance {

    private D_ClosingBalance doc;
    private VD_ClosingBalance vd;

    public R_GetUnpaidDecl(D_ClosingBalance doc, VD_ClosingBalance vd) {
        this.doc = doc;
        this.vd = vd;
    }

    /**
     * A null document makes the rule do nothing; the empty-code check shows a dialog without
     * consuming the event, while the server-side failures below do consume it.
     */
    public void apply(KernelEvent e) {

       if (doc == null) {
            return;
        }

        if (doc.ds("CRE").de("COD").getString("" ).equals("")) {
            KOptionPane.showConfirmDialog( DesktopMain.sharedInstance() ,
                                           lng("Account Number is mandatory!"),
                                           lng("error"),
                                           JOptionPane.DEFAULT_OPTION,
                                           JOptionPane.INFORMATION_MESSAGE );
            return;
        }
        
       String cre_cod  = doc.ds("CRE").de("COD").getString("" );
    
       // The request is built in a fresh DataSet holding only CRE/COD, so no other document data
       // is sent with event 1045.
       DataSet source = new DataSet();
       DataSet cre = source.seg("CRE");
       cre.add("COD");
       source.ds("CRE").de("COD").tryToSetContent(cre_cod);
        
       TransactionEvent te = doc.applyMiddleEvent(1045, source);
       if (te.getException() != null) {
               KOptionPane.showMessageDialog( DesktopMain.sharedInstance(),lng("Server exception problem") );
               e.consume();
               return;
                }

        DataSet result_ = te.getResult();
      
        // The Err_flg value itself is passed to lng and shown, so the server's flag serves as the
        // message key.
        if (!result_.de("Err_flg").getString("").equals("0")) {
            KOptionPane.showMessageDialog( DesktopMain.sharedInstance(),lng(result_.de("Err_flg").getString("")) );
                    e.consume();
                    return;
                }

        KNumberedSubDataSet decl_sds = (KNumberedSubDataSet)doc.ds("SAD");

   // Existing rows are deleted from the highest index down to 1, and both totals are reset before
   // results are checked, so an account with nothing pending ends with an empty list and zero
   // totals.
   for (int i = decl_sds.countDocuments(); i > 0; i--) {       
       decl_sds.deleteDocument(i);
   }

   doc.ds("IDE").ds("TOT").de("SAD").setInteger(0);
   doc.ds("AMT").de("SAD").setDouble(0.0);
   // A size of 1 counts as no declaration rows; otherwise rows are read from the sub data sets
   // named "1" to size-1.
   if (result_.getSize()==1) {
       KOptionPane.showMessageDialog( DesktopMain.sharedInstance(), lng("No pending declarations were found for this account"),lng("No results"), 
JOptionPane.WARNING_MESSAGE);
       e.consume();
       return;
                }
   // assuming result_.getSize()-1 rows of declaration

   for (int j = 1; j <= result_.getSize()-1; j++) {
       DataSet result =  result_.getDataSet("" + j) ;

       String ass_year = result.de("Field9").getString("");
       String ass_ser = result.de("Field10").getString("");
       String ass_nbr = result.de("Field11").getString("");

         String error ="";
         // tbp and dty default to "0.0", and a non-numeric string throws NumberFormatException.
         // For example, tbp -5 with dty -5 gives "cannot be paid", tbp 100 with dty 80 gives "must
         // be paid cash", and tbp -5 with dty -3 is overridden to "must be reimbursed cash"; only
         // equal, non-negative values leave error empty.
         double tbp = new Double(result.de("Field16").getString("0.0")).doubleValue();
         double dty = new Double(result.de("Field15").getString("0.0")).doubleValue();
         if(tbp<0) {
           error = lng("Declaration cannot be paid, it must be refunded");
         } 
         if (tbp != dty) {
           if(tbp<0) {
              error = lng("Declaration must be reimbursed cash");
            } else {
                 error = lng("Declaration must be paid cash");
             }
        }
        if (error.equals("")) {
           // at(count + 1) addresses the next free index and so appends a new row; only rows whose
           // error stayed empty reach this point, and the amount is Field15 converted by
           // getBigDecimal with the NMU key.
           DS_creditDecl decl = (DS_creditDecl)decl_sds.at(decl_sds.countDocuments() + 1);
           decl.de("AMT").tryToSetContent(GlobalConfigUtilities.getBigDecimal(result.de("Field15").getString(""), "NMU"));
                String typeDeclaration = result.de("Field13").getString("");
                String typeProcedure = result.de("Field14").getString("");
        // The model comes from AWUtil.getModel given Field13, Field14 and 4, and the declaration
        // reference from Field4 is passed through AWUtil.getRefNbr.
        decl.de("MOD").tryToSetContent(AWUtil.getModel(typeDeclaration, typeProcedure, 4)); 
       decl.ds("DEC").de("YEA").tryToSetContent(result.de("Field1").getString(""));
       
       decl.ds("DEC").de("REF").tryToSetContent(AWUtil.getRefNbr(result.de("Field4").getString("")));
       
       decl.ds("DEC").de("COD").tryToSetContent(result.de("Field5").getString(""));
 
       decl.ds("ASS").de("YEA").tryToSetContent(ass_year);
       decl.ds("ASS").de("SER").tryToSetContent(ass_ser);
       decl.ds("ASS").de("NBR").tryToSetContent(ass_nbr);
       // The assessment date and the CUO code are copied as raw content, unlike the string fields
       // above.
       decl.ds("ASS").de("DAT").tryToSetContent(result.de("Field12").getContent());
       decl.ds("IDE").ds("CUO").de("COD").tryToSetContent(result.de("Field17").getContent());
                } // end if(error)
            } // end for

    }

    /**
     * Every user-facing string in this rule goes through this lookup in the un.asyacc message
     * bundle.
     */
    public static String lng(String property) {
        return IntlObj.createMessage("un.asyacc", property);
    }


}

/*
 * Stamps the workstation's identity into the document's HWF field before every verification, so
 * the server knows which workstation sent a payment: the signed-in workstation's name and the MD5
 * sum of this machine's host name.
 */
package un.accounts.sharedUtils;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.NoSuchAlgorithmException;

import so.kernel.core.ClientBinderInfo;
import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import un.kernel.util.AsyMD5Sum;

public class R_SetHardwareFingerprint extends Rule
{
	protected void apply(KernelEvent e)
	{
		Document doc = (Document) e.getSource();
		if (doc.de("HWF") == null)
			return;
		try {
			String host = InetAddress.getLocalHost().getHostName();
			doc.de("HWF").tryToSetContent(ClientBinderInfo.getUserProperty("workstation") + "/" + AsyMD5Sum.computeMd5Sum(host));
		} catch (UnknownHostException | NoSuchAlgorithmException ex) {
			doc.de("HWF").tryToSetContent(ClientBinderInfo.getUserProperty("workstation"));
		}
	}
}

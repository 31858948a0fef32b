/* Stand-in for the framework's mail event: fired on a document to have the desktop send a mail. */
package so.kernel.core.events;

import java.util.ArrayList;
import java.util.List;

import so.kernel.core.Document;
import so.kernel.core.KernelEvent;

public class SendMailEvent extends KernelEvent
{
	private final List<String> to = new ArrayList<>();
	private final List<Object> attachments = new ArrayList<>();
	private String subject;
	private String content;

	public SendMailEvent(Document doc)
	{
		super(doc, -4);
	}

	public void addTo(String address)
	{
		to.add(address);
	}

	public void setSubject(String subject)
	{
		this.subject = subject;
	}

	public void setContent(String content)
	{
		this.content = content;
	}

	public void addAttachment(Document doc)
	{
		attachments.add(doc);
	}

	public void addAttachment(Document doc, CommitedServerEvent reply)
	{
		attachments.add(doc);
		attachments.add(reply);
	}

	public List<String> getTo()
	{
		return to;
	}

	public String getSubject()
	{
		return subject;
	}

	public String getContent()
	{
		return content;
	}

	public List<Object> getAttachments()
	{
		return attachments;
	}
}

// Stand-in for the host platform's INoticeRequest: a request to be told by mail when an event happens to a container.
package com.talbero.argo.business.api;

import java.io.Serializable;

public interface INoticeRequest extends Serializable {

	Serializable getNoticeGKey();

	String getEventTypeId();

	String getAppliedToNaturalId();

	String getEmailAddress();
}

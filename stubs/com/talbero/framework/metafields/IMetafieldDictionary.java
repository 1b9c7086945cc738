// Stand-in for the host platform's IMetafieldDictionary: the fields the pages know.
package com.talbero.framework.metafields;

public interface IMetafieldDictionary {

	Metafield findMetafield(MetafieldId inMetafieldId);

	IFieldValidator getValidator();
}

// Stand-in for the host platform's IFeatureId: the id of a licensed feature.
package com.talbero.security.license.feature;

public interface IFeatureId {
	String getId();
}

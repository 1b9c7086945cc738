// Stand-in for the host platform's FeatureIdFactory: feature ids, equal by their string.
package com.talbero.security.license.feature;

public class FeatureIdFactory {

	private FeatureIdFactory() {
	}

	public static IFeatureId valueOf(final String inId) {
		return new FeatureId(inId);
	}

	private static final class FeatureId implements IFeatureId {

		private final String _id;

		private FeatureId(String inId) {
			_id = inId;
		}

		public String getId() {
			return _id;
		}

		public boolean equals(Object inOther) {
			return inOther instanceof FeatureId && _id.equals(((FeatureId) inOther)._id);
		}

		public int hashCode() {
			return _id.hashCode();
		}

		public String toString() {
			return _id;
		}
	}
}

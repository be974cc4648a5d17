// Stand-in of Realm (io.realm), written for this project: a list field of a RealmObject (values
// or links to other objects; links to a deleted object drop out of it).
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {
}

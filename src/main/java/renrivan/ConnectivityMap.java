package renrivan;

import java.util.Comparator;
import java.util.TreeMap;

import renrivan.data.Atom;
import renrivan.data.Connectivity;

/**
 * Connection map keyed by atom that keeps a reference to its owning data set.
 */
class ConnectivityMap extends TreeMap<Atom, Connectivity>{
    //TreeMap ordered by, and reporting, an atom order comparator. TreeMap orders only by the
    //comparator handed to its constructor, before this map exists, so the comparator has no owner.
    private Comparator<Atom> AtomComparator = (AtomOrderComparator)super.comparator();
    final DataSet dataSet;
    ConnectivityMap(DataSet set){
        super(new AtomOrderComparator(null));
        dataSet = set;
    }
    
    @Override
    public Comparator<Atom> comparator(){   
        return AtomComparator;
    }
}

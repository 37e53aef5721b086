package renrivan;

import java.util.Comparator;
import java.util.TreeMap;

import renrivan.data.Atom;
import renrivan.data.Connectivity;

/**
 * Connection map keyed by atom that keeps a reference to its owning data set.
 */
class ConnectivityMap extends TreeMap<Atom, Connectivity>{
    //TreeMap reporting an atom order comparator
    private Comparator<Atom> AtomComparator = new AtomOrderComparator(this);
    final DataSet dataSet;
    ConnectivityMap(DataSet set){
        super();
        dataSet = set;
    }
    
    @Override
    public Comparator<Atom> comparator(){   
        return AtomComparator;
    }
}

package telrerel.com.servpad.data.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Body of the getdata/db request: which table, which columns and the where clause.
 */
public class GetDataDbItemEx {
    public String table;
    public List<String> columns = new ArrayList<>();
    public String whereClause;
}

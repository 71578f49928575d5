package rendarix.details;

import java.io.Serializable;
import java.util.Comparator;

public class ClassDetailComparator implements Comparator<ClassDetail>, Serializable
{
	private static final long	serialVersionUID	= 781790199440999282L;

	public static ClassDetailComparator create()
	{
		return new ClassDetailComparator();
	}
	
	@Override
	public int compare(ClassDetail classDetailFrom, ClassDetail classDetailTo)
	{
		// A detail with no class sorts before any other; one whose class is null only on the right
		// compares equal.
		if (classDetailFrom.getClasses() == null)
		{
			return -1;
		}
		else
		{
			if (classDetailTo.getClasses() == null)
			{
				return 0;
			}
			else
			{
				return classDetailFrom.getClasses().compareTo(classDetailTo.getClasses());
			}
		}
	}
}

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
		// A detail with no class sorts before any other; two with no class compare equal.
		if (classDetailFrom.getClasses() == null)
		{
			return classDetailTo.getClasses() == null ? 0 : -1;
		}
		else
		{
			if (classDetailTo.getClasses() == null)
			{
				return 1;
			}
			else
			{
				return classDetailFrom.getClasses().compareTo(classDetailTo.getClasses());
			}
		}
	}
}

/*
 * A message with one optional integer field numbered 27. a() adds its size to the base size,
 * a(adf) reads tags until it meets 0 or the superclass call returns false, and a(adg) writes the
 * field before delegating to the base.
 */
package com.google.android.gms.internal;

public final class ll extends adh<ll>
{

    /**
     * Null means unset: it adds no size and writes nothing.
     */
    public Integer a;

    public ll()
    {
        S = -1;
    }

    @Override
    protected final int a()
    {
        int size = super.a();
        // When a is null nothing is added, so the size matches what a(adg) emits.
        if (a != null)
            size += adg.b(27, a.intValue());
        return size;
    }

    @Override
    public final adm a(adf input)
    {
        while (true)
        {
            int tag = input.a();
            switch (tag)
            {
            case 0:
                return this;

            // field 27 as a varint; values outside 0..4 are kept as unknown fields
            case 216:
                // Tag 216 is 27 * 8 + 0. The position is saved before the value is read, then
                // handed to input.e in the default branch below.
                int position = input.l();
                int enumValue = input.g();
                switch (enumValue)
                {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                    a = Integer.valueOf(enumValue);
                    break;

                default:
                    input.e(position);
                    a(input, tag);
                    break;
                }
                break;

            default:
                // Any tag other than 0 and 216 goes to the superclass, and a false result ends
                // parsing.
                if (!super.a(input, tag))
                    return this;
                break;
            }
        }
    }

    @Override
    public final void a(adg output)
        throws zzegh
    {
        // Field 27 is written before the superclass output.
        if (a != null)
            output.a(27, a.intValue());
        super.a(output);
    }
}

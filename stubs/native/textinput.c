/* The text-input engine stand-in: see README. */
